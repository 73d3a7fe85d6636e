package com.ralreno.oncon.weex.adapter;

import android.text.TextUtils;

import java.io.IOException;

import unnamed.qj1;
import unnamed.vj1;
import unnamed.xj1;

/**
 * Network-level interceptor that replaces the server's caching headers on each response.
 */
public class CacheNetworkInterceptor implements qj1 {


    @Override
    public xj1 intercept(a chain) throws IOException {

        vj1 request = chain.b();

        xj1 response = chain.a(request);
        //动态计算cache-control
        String cacheControl = request.b().toString();

        // An empty directive string falls back to a 60-second max-age.
        if (TextUtils.isEmpty(cacheControl)) {

            cacheControl = "max-age=60";

        }

        return response.r()
                .b("Cache-Control", cacheControl)
                .b("Pragma")
                .a();
    }
}
