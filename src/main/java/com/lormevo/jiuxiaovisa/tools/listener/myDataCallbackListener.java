package com.lormevo.jiuxiaovisa.tools.listener;

import okhttp3.Request;

/**
 * Answer of one okHttpManager call: exactly one of the two methods runs, on a worker thread.
 * request may be null (no request could be built); e is never null.
 */
public interface myDataCallbackListener {
    void requestSuccess(String body);

    void requestFailure(Request request, Exception e);
}
