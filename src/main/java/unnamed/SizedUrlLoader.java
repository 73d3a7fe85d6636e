/*
 * URL loader whose model must be a UrlProvider; the cast in getUrl throws ClassCastException for
 * any other model, and each URL is built from the requested width and height.
 */
package unnamed;

import android.content.Context;

public class SizedUrlLoader extends BaseUrlLoader {

    @Override
    protected String getUrl(Object model, int width, int height) {
        return fetchUrl((UrlProvider) model, width, height);
    }

    public SizedUrlLoader(Context context) {
        super(context);
    }

    protected String fetchUrl(UrlProvider model, int width, int height) {
        return model.buildUrl(width, height);
    }
}
