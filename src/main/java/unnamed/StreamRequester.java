/*
 * Contract: post a string, get an InputStream back, with a settable timeout.
 */
package unnamed;

import java.io.InputStream;

public abstract interface StreamRequester
{
  public abstract InputStream postRequest(String xmlStr);

  public abstract void setTimeout(int timeout);
}
