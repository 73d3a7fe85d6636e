// Stand-in for com.taobao.weex.adapter.DefaultWXHttpAdapter (Weex): sends a page's request with HttpURLConnection on a worker thread.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultWXHttpAdapter implements IWXHttpAdapter {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) {
            listener.onHttpStart();
        }
        EXECUTOR.execute(() -> {
            WXResponse response = new WXResponse();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setConnectTimeout(request.timeoutMs);
                connection.setReadTimeout(request.timeoutMs);
                connection.setRequestMethod(request.method != null ? request.method.toUpperCase() : "GET");
                if (request.paramMap != null) {
                    for (Map.Entry<String, String> header : request.paramMap.entrySet()) {
                        connection.addRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (request.body != null && !"GET".equals(connection.getRequestMethod())) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                if (listener != null) {
                    listener.onHeadersReceived(code, connection.getHeaderFields());
                }
                response.statusCode = String.valueOf(code);
                InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = stream.read(buffer)) > 0;) {
                            data.write(buffer, 0, n);
                            if (listener != null) {
                                listener.onHttpResponseProgress(data.size());
                            }
                        }
                    }
                }
                response.originalData = data.toByteArray();
                if (code < 200 || code >= 300) {
                    response.errorCode = String.valueOf(code);
                    response.errorMsg = connection.getResponseMessage();
                }
            } catch (Exception e) {
                response.statusCode = "-1";
                response.errorCode = "-1";
                response.errorMsg = e.getMessage();
            }
            if (listener != null) {
                listener.onHttpFinish(response);
            }
        });
    }
}
