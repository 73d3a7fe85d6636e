/*
 * Receives the drawable that AsyncImageLoader loads for one FriendCircleAvatarAdapter grid cell,
 * shows it in that cell's ImageView, and saves it through DensityUtil to a local path.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class AvatarLoadCallback implements AsyncImageLoader.ImageCallback {
    final FriendCircleAvatarAdapter.AvatarViewHolder holder;
    final String path;
    final FriendCircleAvatarAdapter adapter;

    AvatarLoadCallback(FriendCircleAvatarAdapter adapter, FriendCircleAvatarAdapter.AvatarViewHolder holder, String localPath) {
        this.adapter = adapter;
        this.holder = holder;
        this.path = localPath;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        this.holder.image.setImageDrawable(drawable);
        // The path comes from getView, which builds it from the photo's thumbUrl under
        // FriendCircleConstants.cacheDir.
        DensityUtil.saveDrawable(this.path, drawable);
    }
}
