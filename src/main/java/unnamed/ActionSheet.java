package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 从底部弹出的操作菜单：可选的标题或提示文字、若干操作项，最下面是“取消”。
 * 操作项的点击监听自己负责关闭菜单。
 */
public class ActionSheet extends PopupWindow {

    protected final Activity activity;
    protected final LinearLayout itemLayout;
    private TextView titleView;

    public ActionSheet(Activity activity) {
        super(activity);
        this.activity = activity;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Half-transparent black (alpha 0x80 of 0xff) dims the screen behind the menu.
        root.setBackgroundColor(0x80000000);
        // Bottom gravity keeps the rows and "Cancel" at the foot of the screen. The rest of root
        // is the dimmed area.
        root.setGravity(Gravity.BOTTOM);
        // Taps on the dimmed area dismiss the menu. So do taps on rows with no click listener,
        // such as the title and hint rows, which fall through to root.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemLayout = new LinearLayout(activity);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // "Cancel" goes into root, not itemLayout. It therefore always stays below every row added
        // later, 8dp apart.
        TextView cancel = createText(activity.getString(android.R.string.cancel), false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        setContentView(root);
        // Full-window size so the dim layer covers the whole screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The background is transparent so root's dim color shows through.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Truncated to whole pixels. For example, 50dp at density 2.0 gives 100px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private TextView createText(CharSequence text, boolean highlight) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(highlight ? Color.RED : Color.BLACK);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    private void addDividerIfNeeded() {
        // A divider goes only between rows, never above the first. setTitle inserts at index 0
        // without one, so a title set after the rows sits directly on the first row.
        if (itemLayout.getChildCount() > 0) {
            View divider = new View(activity);
            divider.setBackgroundColor(0xffdddddd);
            itemLayout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** 菜单顶部的标题 */
    public void setTitle(int resId) {
        // Only one title row is ever made. Later calls change just its text.
        if (titleView == null) {
            titleView = createText(activity.getString(resId), false);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTextColor(Color.GRAY);
            titleView.setPadding(dp(12), dp(12), dp(12), dp(12));
            itemLayout.addView(titleView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            titleView.setText(resId);
        }
    }

    /** 不可点的提示文字 */
    public void addItem(int resId) {
        addDividerIfNeeded();
        TextView tv = createText(activity.getString(resId), false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        tv.setPadding(dp(12), dp(12), dp(12), dp(12));
        itemLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 操作项
     *
     * @param highlight true 时文字为红色（如删除类操作）
     */
    public void addItem(int resId, View.OnClickListener listener, boolean highlight) {
        addDividerIfNeeded();
        TextView tv = createText(activity.getString(resId), highlight);
        tv.setOnClickListener(listener);
        itemLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
    }

    /**
     * addAction, addActionItem and addButton are all the same as addItem with a listener.
     */
    public void addAction(int resId, View.OnClickListener listener, boolean highlight) {
        addItem(resId, listener, highlight);
    }

    public void addActionItem(int resId, View.OnClickListener listener, boolean highlight) {
        addItem(resId, listener, highlight);
    }

    public void addButton(int resId, View.OnClickListener listener, boolean highlight) {
        addItem(resId, listener, highlight);
    }
}
