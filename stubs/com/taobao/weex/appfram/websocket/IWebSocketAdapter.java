// Stand-in for com.taobao.weex.appfram.websocket.IWebSocketAdapter (Weex): a page's web socket; no page script runs here, so nothing opens one.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapter {
}
