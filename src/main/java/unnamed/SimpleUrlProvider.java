/*
 * Appends the requested size as query parameters to a fixed base URL; example: a.png with 80x80
 * gives a.png?w=80&h=80.
 */
package unnamed;

/**
 * 基础的url，不带缩放比例的
 * <p>
 */
public class SimpleUrlProvider implements UrlProvider {
    String baseUrl;

    public SimpleUrlProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String buildUrl(int width, int height) {
        return baseUrl + "?w=" + width + "&h=" + height;
    }
}
