/*
 * Sets the cache policy of each outgoing request from network availability: when a network is
 * reachable, a cached response may be reused for up to ten seconds; when none is, OkHttp is told
 * to answer only from cache and to accept entries up to thirty days stale.
 */
package com.ralreno.oncon.weex.adapter;

import com.ralreno.oncon.application.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.NetworkUtil;

public class CacheInterceptor implements Interceptor {



    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        int networkState = NetworkUtil.getNetworkType(MyApplication.getInstance().getApplicationContext());
        // Only a network type of -1 counts as offline; every other value, including zero, takes
        // the online branch.
        if (networkState != -1) {

            //当网络可用时，设置本地缓存的有效时间
            request =
                    chain.request().newBuilder()
                            .cacheControl(new CacheControl.Builder()
                                    .maxAge(10, TimeUnit.SECONDS)
                            .build())
                    .build();

        } else {

            /*当网络不可用时，设置强制使用本地缓存（强制缓存）,
                本地缓存有效时间为30天
            */
            request =
                    chain.request().newBuilder()
                            .cacheControl(new CacheControl.Builder().onlyIfCached()
                                    .maxStale(30, TimeUnit.DAYS).build())
                            .build();

        }

        return chain.proceed(request).newBuilder()
                .build();
    }
}
