package com.ralreno.oncon.weex.adapter;

import com.ralreno.oncon.application.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.aj1;
import unnamed.qj1;
import unnamed.vj1;
import unnamed.xj1;

/**
 * Application-level interceptor that rewrites each outgoing request's cache directives according
 * to whether the device currently has a network connection.
 */
public class CacheInterceptor implements qj1 {



    @Override
    public xj1 intercept(a chain) throws IOException {
        vj1 request;
        int networkState = NetStateUtils.getNetWorkState(MyApplication.g().getApplicationContext());
        // A network state of -1 is treated as offline; any other value counts as online.
        if (networkState != -1) {

            //当网络可用时，设置本地缓存的有效时间
            request =
                    chain.b().f()
                            .a(new aj1.a()
                                    .a(10, TimeUnit.SECONDS)
                            .a())
                    .a();

        } else {

            /*当网络不可用时，设置强制使用本地缓存（强制缓存）,
                本地缓存有效时间为30天
            */
            request =
                    chain.b().f()
                            .a(new aj1.a().c()
                                    .b(30, TimeUnit.DAYS).a())
                            .a();

        }

        // The response is rebuilt through its builder without changes, so what the chain returned
        // passes through as is.
        return chain.a(request).r()
                .a();
    }
}
