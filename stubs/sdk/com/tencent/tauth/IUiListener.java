/* Stand-in for the QQ open SDK's IUiListener (no registry serves that SDK): the answer of a QQ call. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
