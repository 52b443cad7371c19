/*
 * Single shared OkHttp client with 10-second connect and read timeouts that builds and queues
 * every request. Each public method turns its parameter map into URL query parameters or a form
 * body and adds any headers. When points.server is set, it rewrites the URL's scheme, host and
 * port before queuing the call. Results come back on the main thread: the body as a String on
 * success, or an error text on a network, read or non-2xx failure.
 */
package com.melladex.points.httpNet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 所有网络请求都经过这里。系统属性points.server设置后（如http://127.0.0.1:8089），
 * 请求发往该地址，保留原URL的路径和参数。
 */
public class OkHttpClientManager {
    public static final int TYPE_POST_FORM = 1;

    private static OkHttpClientManager instance;
    private final OkHttpClient client;
    private final Handler mainHandler;

    /**
     * Private, so getInstance is the only way to get a client. The Handler on the main looper
     * moves callbacks off OkHttp's worker threads.
     */
    private OkHttpClientManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The context is not used; every caller shares one instance, and so one connection pool,
     * created on the first call.
     */
    public static synchronized OkHttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * @param requestType 0：GET，参数在URL中；1：POST，参数表单提交
     * @param flag        调用处都传66，此处不读
     */
    public void requestAsyn(String actionUrl, int requestType, HashMap<String, Object> paramsMap, int flag,
                            ReqCallBack callBack) {
        Request request;
        // Any type other than TYPE_POST_FORM becomes a GET; for example, 0 puts the same map into
        // the query string.
        if (requestType == TYPE_POST_FORM) {
            request = new Request.Builder().url(serverUrl(actionUrl, null)).post(formBody(paramsMap)).build();
        } else {
            request = new Request.Builder().url(serverUrl(actionUrl, paramsMap)).build();
        }
        enqueue(request, callBack);
    }

    /**
     * GET请求，参数在URL中，并添加请求头
     */
    public void requestGetAddheaderByAsyn(String actionUrl, HashMap<String, Object> paramsMap,
                                          HashMap<String, Object> headerMap, ReqCallBack callBack) {
        // Header values go through String.valueOf, so an Integer timestamp is sent as its decimal
        // text.
        enqueue(withHeaders(new Request.Builder().url(serverUrl(actionUrl, paramsMap)), headerMap), callBack);
    }

    /**
     * POST请求，参数表单提交，并添加请求头
     */
    public void requestPostAddheaderByAsyn(String actionUrl, HashMap<String, Object> paramsMap,
                                           HashMap<String, Object> headerMap, ReqCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(serverUrl(actionUrl, null)).post(formBody(paramsMap));
        enqueue(withHeaders(builder, headerMap), callBack);
    }

    /**
     * Each value is converted with String.valueOf, so a null value is sent as "null" and an
     * Integer as its digits. HashMap iteration means the field order is not fixed.
     */
    private static FormBody formBody(HashMap<String, Object> paramsMap) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return body.build();
    }

    private static Request withHeaders(Request.Builder builder, HashMap<String, Object> headerMap) {
        for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
            // addHeader appends; the keys of one HashMap are unique, so each header name appears
            // once.
            builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    private HttpUrl serverUrl(String actionUrl, HashMap<String, Object> queryParams) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL. A bad actionUrl or
        // points.server therefore fails on the caller's thread before anything is queued.
        HttpUrl.Builder url = HttpUrl.get(actionUrl).newBuilder();
        String server = System.getProperty("points.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            // Only scheme, host and port come from the property; any path in the property is
            // ignored, so a request keeps its own /java/v1.0/... path and query on the other
            // server.
            url.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        // Null for POST, whose parameters go into the form body instead.
        if (queryParams != null) {
            for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return url.build();
    }

    private void enqueue(Request request, final ReqCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.toString(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read on OkHttp's thread before the status check; a read error
                    // goes through onFailure and reaches the callback as a failure.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Non-2xx replies report only the status, for example "HTTP 500"; the body just
                // read is discarded.
                if (!response.isSuccessful()) {
                    failed("HTTP " + response.code(), callBack);
                    return;
                }
                // Posted to the main looper so callers can update views and show toasts directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReqSuccess(body);
                    }
                });
            }
        });
    }

    /**
     * Also posted to the main thread, so both outcomes run where UI work is allowed.
     */
    private void failed(final String errorMsg, final ReqCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    /**
     * Implemented by the screens; on success, result is the response body as a String.
     */
    public interface ReqCallBack {
        void onReqSuccess(Object result);

        void onReqFailed(String errorMsg);
    }
}
