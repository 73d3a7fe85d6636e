/*
 * Glide listener that, once a bitmap loads, saves it to the file path given as cacheKey, so
 * AvatarLoader finds that file on its next call.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 文件下载后的后置工作
 * <p>
 */
final class CacheSaveListener implements RequestListener<Bitmap> {
    final String cacheKey;

    CacheSaveListener(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        if (!BlankChecker.isBlank(cacheKey)) {
            DensityUtil.saveBitmap(cacheKey, resource);
        }
        // Returning false lets Glide display the bitmap normally; the listener only adds the save,
        // and a blank cacheKey skips it.
        return false;
    }
}
