/*
 * Binds one image response to its ImageLoader and to the cache key the request was made under.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageResponseListener implements Callbacks.TypedListener<Bitmap> {

    ImageResponseListener(ImageLoader loader, String cacheKey){
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    final ImageLoader loader;
    final String cacheKey;
}
