package unnamed;

import android.graphics.Bitmap;

/**
 * 文件下载后的后置工作
 * <p>
 */
final class CacheSaveListener implements ia<UrlProvider, Bitmap> {
    final String cacheKey;

    CacheSaveListener(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public boolean a(Exception e, UrlProvider model, it<Bitmap> target, boolean isFirstResource) {
        // Returning false lets the default failure handling run.
        return false;
    }

    @Override
    public boolean a(Bitmap resource, UrlProvider model, it<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // A blank cacheKey means there is nowhere to save, so nothing is written.
        if (!BlankChecker.isBlank(cacheKey)) {
            DensityUtil.saveBitmap(cacheKey, resource);
        }
        // Returning false lets the image still be delivered to the target.
        return false;
    }
}
