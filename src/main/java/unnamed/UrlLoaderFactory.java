/*
 * Glide factory that builds a new SizedUrlLoader on every build call, so UrlProvider models load
 * as input streams from size-specific URLs; teardown has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class UrlLoaderFactory implements BlockingModelLoaderFactory<UrlProvider, InputStream> {

    @Override
    public BlockingModelLoader<UrlProvider, InputStream> build(Context context, MultiModelLoaderFactory factories) {
        return new SizedUrlLoader(context);
    }

    @Override
    public void teardown() {

    }
}
