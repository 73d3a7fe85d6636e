/*
 * Image callback that sets the merchant header background from a loaded drawable, reaching the
 * activity through the DetailHandler it was given. A null drawable falls back to the bundled
 * merchant_bg resource, and the image URL argument is not used.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.R;

public class MerchantDetailsBackgroundCallback implements AsyncImageLoader.ImageCallback {

    final MerchantDetailsActivity.DetailHandler holder;

    public MerchantDetailsBackgroundCallback(MerchantDetailsActivity.DetailHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onBackgroundLoaded(Drawable drawable, String imageUrl) {
        if (drawable != null) {
            MerchantDetailsActivity.getHeadLayout(holder.activity).setBackground(drawable);
        } else {
            MerchantDetailsActivity.getHeadLayout(holder.activity).setBackgroundResource(R.drawable.merchant_bg);
        }
    }
}
