package com.ralreno.oncon.weex.adapter;

import java.io.IOException;

import unnamed.hm1;
import unnamed.jm1;
import unnamed.mm1;
import unnamed.qm1;
import unnamed.rj1;
import unnamed.xm1;
import unnamed.yj1;

/**
 * Wraps a response body so the listener is told about download progress on every read.
 */
public class IncrementalResponseBody extends yj1 {

  public yj1 realBody;
  public OkHttpResponseListener responseListener;

  public IncrementalResponseBody(yj1 realBody, OkHttpResponseListener responseListener) {
    this.realBody = realBody;
    this.responseListener = responseListener;
  }

  @Override
  public long contentLength() {
    return realBody.contentLength();
  }

  @Override
  public rj1 contentType() {
    return realBody.contentType();
  }

  @Override
  public jm1 source() {
    // Each call wraps the real source again, so the consumed count starts over on every call.
    return qm1.a(source(realBody.source()));
  }

  private xm1 source(final xm1 source) {
    return new mm1(source) {

      // The running total of bytes read; end-of-stream (-1) adds nothing.
      public long totalConsumed = 0;

      @Override
      public long read(hm1 sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);

        totalConsumed += read != -1 ? read : 0;

        // This fires on every read, including the final one where done is true. The listener must
        // not be null.
        responseListener.onResponse(totalConsumed, contentLength(), (read == -1));
        return read;
      }
    };
  }
}
