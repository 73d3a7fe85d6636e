package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of a group of apps in the app centre (the group's name in titleView).
 */
public class AppGroupView extends LinearLayout {
    public TextView titleView;

    public AppGroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // 10dp on the sides, 5dp above and below.
        int padding = DensityUtil.dip2px(context, 10);
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
