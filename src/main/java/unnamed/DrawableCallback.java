/*
 * Shows an asynchronously loaded drawable in the share activity's image view, then resizes the
 * surrounding frame to fit that drawable through DensityUtil.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.ralreno.oncon.activity.fc.selectimage.Fc_ShareActivity;

public class DrawableCallback implements AsyncImageLoader.DrawableListener {


    final Fc_ShareActivity activity;
    public DrawableCallback(Fc_ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String s) {
        Fc_ShareActivity.getImageView(activity).setImageDrawable(drawable);
        DensityUtil.applyDrawableSize(Fc_ShareActivity.getImageFrame(activity), drawable);
    }
}
