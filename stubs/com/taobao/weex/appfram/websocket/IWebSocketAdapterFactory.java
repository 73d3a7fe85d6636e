// Stand-in for com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory (Weex): makes the web sockets of pages.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
