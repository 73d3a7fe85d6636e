package com.ralreno.oncon.weex.adapter;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheNetworkInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        Response response = chain.proceed(request);
        //动态计算cache-control
        String cacheControl = request.cacheControl().toString();

        // A request with no cache directives renders as an empty string, which falls back to a
        // 60-second max-age.
        if (TextUtils.isEmpty(cacheControl)) {

            cacheControl = "max-age=60";

        }

        return response.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build();
    }
}
