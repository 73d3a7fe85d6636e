/*
 * Receives IncrementalResponseBody's progress after each read: bytes so far, length, end flag.
 */
package com.ralreno.oncon.weex.adapter;

public interface OkHttpResponseListener {



  void onResponse(long progress, long contentLength, boolean done);


}
