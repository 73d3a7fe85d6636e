/*
 * Custom view holding a background image, four icon slots, a name label and a numeric badge, all
 * inflated from one layout. Icons set by index are wrapped in a state list that swaps in a painted
 * variant while pressed. The badge is shown, sized and filled from a count string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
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

public class IconGroupWithBadge extends LinearLayout {
    public Context context;
    private ImageView bgView;
    /**
     * Holds the slots in the order iv1 to iv4; setIcon's index must be 0 to 3, or the array access
     * throws.
     */
    public ImageView[] iconViews = new ImageView[4];
    public TextView nameView;
    public TextView badgeView;

    public IconGroupWithBadge(Context context) {
        super(context);

        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ivgroup_with_num, this);

        bgView = (ImageView)findViewById(R.id.bg);
        iconViews[0] = (ImageView)findViewById(R.id.iv1);
        iconViews[1] = (ImageView)findViewById(R.id.iv2);
        iconViews[2] = (ImageView)findViewById(R.id.iv3);
        iconViews[3] = (ImageView)findViewById(R.id.iv4);
        badgeView = (TextView)findViewById(R.id.noti);
        nameView = (TextView)findViewById(R.id.name);
    }

    /**
     * Wrapping the bitmap with this view's resources gives the drawable the screen's density
     * before the pressed-state wrapper is applied.
     */
    public void setIcon(int index, Bitmap bmp) {
        Drawable d = new BitmapDrawable(getResources(), bmp);
        d = createPressedDrawable(context, d);
        iconViews[index].setImageDrawable(d);
    }

    public void setIcon(int index, int res) {
        Drawable d = getResources().getDrawable(res);
        d = createPressedDrawable(context, d);
        iconViews[index].setImageDrawable(d);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Parses num as an int; text that isn't a whole number throws NumberFormatException, which the
     * catch logs, and the badge stays as it was.
     */
    public void setNoti(String num) {
        try {
            int number = Integer.parseInt(num);
            // A count of zero or below hides the badge; a positive count shows it and picks a
            // width by digit count.
            if(number <= 0) {
                badgeView.setVisibility(View.GONE);
            }else{
                badgeView.setVisibility(View.VISIBLE);
                // One digit gets a 30x30 dp badge, two digits 36x30 dp and three or more 40x30 dp,
                // each pinned to the parent's top right; these are RelativeLayout params, so the
                // badge's parent must be a RelativeLayout.
                if (number < 10) {
                    badgeView.setBackgroundResource(R.drawable.ic_numbg_0);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,30), DensityUtil.dpToPx(context,30));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    badgeView.setLayoutParams(lp);
                } else {
                    badgeView.setBackgroundResource(R.drawable.ic_numbg_0);
                    if (number < 100) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,36), DensityUtil.dpToPx(context,30));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        badgeView.setLayoutParams(lp);
                    } else {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,40), DensityUtil.dpToPx(context,30));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        badgeView.setLayoutParams(lp);
                    }
                }

                // Below 100 the string is shown as passed in, so "05" shows "05"; from 100 up the
                // text is capped, so "250" shows "99+".
                if(number < 100) {
                    badgeView.setText(num);
                }else{
                    badgeView.setText("99+");
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * A state list uses the first entry whose states all hold, so the pressed-and-enabled entry
     * must come before the enabled-only one; the empty set added last matches every other state,
     * including disabled.
     */
    private StateListDrawable createPressedDrawable(Context context, Drawable bodyDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable flood = null;
        Paint p = new Paint();
        // The pressed entry is whatever applyPaintToDrawable returns for the body drawable and a
        // paint whose color is 0x40222222.
        p.setColor(0x40222222);
        flood = DensityUtil.applyPaintToDrawable(bodyDrawable, p);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, flood);
        Drawable enabled = null;
        enabled = bodyDrawable;
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
        drawable.addState(new int[]{}, enabled);
        return drawable;
    }
}
