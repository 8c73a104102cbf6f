package com.lormevo.jiuxiaovisa.tools.communication;

import android.util.Base64;

import com.lormevo.jiuxiaovisa.tools.listener.myDataCallbackListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * All HTTP of the app. Every call is asynchronous and answers its listener exactly once, on an
 * OkHttp thread: requestSuccess(body) for a 2xx reply, requestFailure otherwise (never throws).
 * When the system property "jiuxiaovisa.server" is set (e.g. http://127.0.0.1:8080), every request of
 * the client (Glide's pictures too, see OkHttpGlideModule) goes to that scheme, host and port, keeping
 * the path and query written in the code.
 */
public class okHttpManager {
    private static final String SERVER_PROPERTY = "jiuxiaovisa.server";
    //OCR 服务的 AppCode（占位）
    private static final String OCR_APPCODE = "YOUR_OCR_APPCODE";
    static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder().url(target(chain.request().url())).build());
        }
    }).build();

    /**
     * GET; params (null or empty = none) go into the query.
     */
    public static void getAsynBackString(String url, myDataCallbackListener listener, Map<String, String> params) {
        try {
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            send(new Request.Builder().url(builder.build()).build(), listener);
        } catch (Exception e) {
            fail(listener, e);
        }
    }

    /**
     * POST of params as a form body.
     */
    public static void postAsynBackString(String url, Map<String, String> params, myDataCallbackListener listener) {
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            send(new Request.Builder().url(url).post(body.build()).build(), listener);
        } catch (Exception e) {
            fail(listener, e);
        }
    }

    /**
     * Multipart upload of one file; the reply is its picture id.
     */
    public static void uploadImage(String url, String path, myDataCallbackListener listener) {
        uploadImages(url, Collections.singletonList(path), listener);
    }

    /**
     * Multipart upload of all files in one request, each as part "file"; the reply is their ids,
     * comma-joined in order.
     */
    public static void uploadImages(String url, List<String> paths, myDataCallbackListener listener) {
        try {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String path : paths) {
                File file = file(path);
                body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
            send(new Request.Builder().url(url).post(body.build()).build(), listener);
        } catch (Exception e) {
            fail(listener, e);
        }
    }

    /**
     * POST of the image as {"image": base64, "configure": "{\"side\":side}"} (no configure when
     * side is null) to the OCR service; the reply is the service's flat JSON.
     */
    public static void postOCRAsynBackString(String url, String side, String path, myDataCallbackListener listener) {
        try {
            BufferedSource in = Okio.buffer(Okio.source(file(path)));
            byte[] bytes;
            try {
                bytes = in.readByteArray();
            } finally {
                in.close();
            }
            JSONObject json = new JSONObject();
            json.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
            if (side != null) {
                json.put("configure", new JSONObject().put("side", side).toString());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
            send(new Request.Builder().url(url).header("Authorization", "APPCODE " + OCR_APPCODE)
                    .post(body).build(), listener);
        } catch (Exception e) {
            fail(listener, e);
        }
    }

    /**
     * The URL as written, or, with the setting, on the set server.
     */
    private static HttpUrl target(HttpUrl written) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return written;
        }
        HttpUrl base = HttpUrl.get(server);
        return written.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static File file(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no file: " + path);
        }
        return new File(path);
    }

    private static void send(Request request, final myDataCallbackListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.requestFailure(call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    listener.requestFailure(call.request(), e);
                    return;
                } finally {
                    response.close();
                }
                if (response.isSuccessful()) {
                    listener.requestSuccess(body);
                } else {
                    listener.requestFailure(call.request(), new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * A call that could not be made is answered on an OkHttp thread too.
     */
    private static void fail(final myDataCallbackListener listener, final Exception e) {
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                listener.requestFailure(null, e);
            }
        });
    }
}
