// Stand-in for com.taobao.weex.InitConfig (Weex): the adapters the engine is started with.
package com.taobao.weex;

import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class InitConfig {
    final IWXImgLoaderAdapter imgAdapter;
    final IDrawableLoader drawableLoader;
    final IWXHttpAdapter httpAdapter;
    final IWXJSExceptionAdapter jsExceptionAdapter;
    final IWebSocketAdapterFactory webSocketAdapterFactory;

    private InitConfig(Builder builder) {
        imgAdapter = builder.imgAdapter;
        drawableLoader = builder.drawableLoader;
        httpAdapter = builder.httpAdapter;
        jsExceptionAdapter = builder.jsExceptionAdapter;
        webSocketAdapterFactory = builder.webSocketAdapterFactory;
    }

    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;
        private IDrawableLoader drawableLoader;
        private IWXHttpAdapter httpAdapter;
        private IWXJSExceptionAdapter jsExceptionAdapter;
        private IWebSocketAdapterFactory webSocketAdapterFactory;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setDrawableLoader(IDrawableLoader loader) {
            drawableLoader = loader;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            httpAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            jsExceptionAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            webSocketAdapterFactory = factory;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
