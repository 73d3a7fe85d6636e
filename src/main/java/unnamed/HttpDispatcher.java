/*
 * Sends a POST to the HTTPS client when the URL starts with the case-sensitive prefix https:, and
 * to the plain client for any other URL.
 */
package unnamed;

public class HttpDispatcher {
    HttpsPostClient secureClient;
    HttpPostClient plainClient;

    public HttpDispatcher() {
        secureClient = new HttpsPostClient();
        plainClient = new HttpPostClient();
    }

    public String post(String spec, byte[] info, int timeout, String contentType) {
        return spec.startsWith("https:") ? secureClient.postBytes(spec, info, timeout, contentType) :
                plainClient.postBytes(spec, info, timeout, contentType);
    }
}
