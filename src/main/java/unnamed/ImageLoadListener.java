/*
 * Applies an ImageLoader response to a NetworkImageView. A bitmap is set directly. Without a
 * bitmap, a nonzero value from NetworkImageView.a is passed to setImageResource, and a zero leaves
 * the view unchanged.
 */
package unnamed;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView 内部图片加载监听器。
 *
 * 实现了 ImageLoader.ImageListener，不是 Runnable。
 */
public class ImageLoadListener implements ImageLoader.ImageListener {

    final NetworkImageView networkImageView;
    final boolean fadeIn;

    public ImageLoadListener(NetworkImageView networkImageView, boolean fadeIn) {
        this.networkImageView = networkImageView;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // An immediate response with fade-in enabled is not applied here. It is posted to the
        // view's queue as a DelayedRefreshRunnable, so it runs after this call returns.
        if (isImmediate && fadeIn) {
            // 立即返回时通过 post 延后处理
            this.networkImageView.post(new DelayedRefreshRunnable(this, response));
            return;
        }
        if (response.getBitmap() != null) {
            networkImageView.setImageBitmap(response.getBitmap());
            return;
        }
        if (NetworkImageView.a(networkImageView) != 0) {
            networkImageView.setImageResource(NetworkImageView.a(networkImageView));
        }
    }
}
