/*
 * Callback for request progress: bytes so far, total length and a finished flag.
 */
package com.ralreno.oncon.weex.adapter;

public interface OkHttpRequestListener {


  void onRequest(long progress, long contentLength, boolean done);

}
