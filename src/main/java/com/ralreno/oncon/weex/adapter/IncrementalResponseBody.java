/*
 * Wraps another response body so that reading it reports download progress. Every read goes
 * through to the real body, and the running byte total, the real body's length and an
 * end-of-stream flag then go to the listener.
 */
package com.ralreno.oncon.weex.adapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class IncrementalResponseBody extends ResponseBody {

  public ResponseBody realBody;
  public OkHttpResponseListener responseListener;

  public IncrementalResponseBody(ResponseBody realBody, OkHttpResponseListener responseListener) {
    this.realBody = realBody;
    this.responseListener = responseListener;
  }

  @Override
  public long contentLength() {
    return realBody.contentLength();
  }

  @Override
  public MediaType contentType() {
    return realBody.contentType();
  }

  @Override
  public BufferedSource source() {
    // Each call builds a fresh wrapper, so its byte count starts again at zero.
    return Okio.buffer(source(realBody.source()));
  }

  private Source source(final Source source) {
    return new ForwardingSource(source) {

      public long totalConsumed = 0;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);

        // A result of -1 means end of stream and adds nothing, so the last callback repeats the
        // final total with done set to true.
        totalConsumed += read != -1 ? read : 0;

        responseListener.onResponse(totalConsumed, contentLength(), (read == -1));
        return read;
      }
    };
  }
}
