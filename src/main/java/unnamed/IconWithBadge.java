/*
 * Custom view holding one icon, a numeric badge and a name label, inflated from one layout. Icons
 * passed to setIv get a grayscale pressed state, while setIvBtn sets a plain resource with no
 * state wrapping. setNoti shows or hides the badge from a count string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.im.data.Constants;

public class IconWithBadge extends LinearLayout {
    public ImageView iconView;
    public TextView badgeView;
    public TextView nameView;
    public Context context;

    public IconWithBadge(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.widget_iv_with_num, this);
        iconView = (ImageView) findViewById(R.id.iv);
        badgeView = (TextView) findViewById(R.id.noti);
        nameView = (TextView) findViewById(R.id.name);
    }

    /**
     * Wrapping the bitmap with this view's resources gives it the screen's density before the gray
     * pressed-state wrapper is applied.
     */
    public void setIv(Bitmap bmp) {
        Drawable d = new BitmapDrawable(getResources(), bmp);
        d = createGrayDrawable(context, d);
        iconView.setImageDrawable(d);
    }

    public void setIv(int res) {
        Drawable d = getResources().getDrawable(res);
        d = createGrayDrawable(context, d);
        iconView.setImageDrawable(d);
    }

    /**
     * Sets the resource directly, so unlike setIv, pressing the icon doesn't swap in a gray
     * version.
     */
    public void setIvBtn(int res) {
        iconView.setImageResource(res);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Parses num as an int; text that isn't a whole number throws NumberFormatException, which is
     * logged, and the badge stays unchanged.
     */
    public void setNoti(String num) {
        try {
            int number = Integer.parseInt(num);
            // A count of zero or below hides the badge; any positive count shows it with the
            // ic_numbg_0 background, whatever its digit count.
            if (number <= 0) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
                if (number < 10) {
                    badgeView.setBackgroundResource(R.drawable.ic_numbg_0);
                    RelativeLayout.LayoutParams badgeParam = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 20));
                    badgeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    badgeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    badgeView.setBackgroundResource(R.drawable.ic_numbg_0);
                    if (number < 100) {
                        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 36), DensityUtil.dpToPx(context, 30));
                        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 40), DensityUtil.dpToPx(context, 30));
                        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                }
                // Counts under 100 show the string as passed in, so "7" shows "7"; 100 and up show
                // "99+".
                if (number < 100) {
                    badgeView.setText(num);
                } else {
                    badgeView.setText("99+");
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Only sets the name visible; no method in this class hides it again.
     */
    public void showName() {
        nameView.setVisibility(View.VISIBLE);
    }

    /**
     * Entries are matched in the order they are added: pressed-and-enabled first, then enabled,
     * then the empty set, which catches every other state, including disabled.
     */
    private StateListDrawable createGrayDrawable(Context context, Drawable bodyDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable flood = null;
        Paint p = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the color matrix map each color to gray, so the paint given to
        // applyPaintToDrawable carries a grayscale filter.
        cm.setSaturation(0);
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        flood = DensityUtil.applyPaintToDrawable(bodyDrawable, p);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, flood);
        Drawable enabled = null;
        enabled = bodyDrawable;
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
        drawable.addState(new int[]{}, enabled);
        return drawable;
    }
}
