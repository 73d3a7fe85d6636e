package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * The row that holds the tab views of TabMainPageIndicator; its dividers come from the style the
 * theme attribute names.
 */
public class TabContainer extends LinearLayout {

    public TabContainer(Context context, int themeAttr) {
        super(context);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(null,
                new int[] { android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding },
                themeAttr, 0);
        Drawable divider = a.getDrawable(0);
        if (divider != null) {
            setDividerDrawable(divider);
            setShowDividers(a.getInt(1, SHOW_DIVIDER_NONE));
            setDividerPadding(a.getDimensionPixelSize(2, 0));
        }
        a.recycle();
    }
}
