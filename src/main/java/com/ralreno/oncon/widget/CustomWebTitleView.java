package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 主界面各页（和网页）的标题栏：左侧一个图标按钮和一个图文按钮，中间标题，右侧三个图标按钮，
 * 按钮可带未读数角标；搜索模式下标题换成输入框。按钮在设置了图标后才显示。
 */
public class CustomWebTitleView extends RelativeLayout {

    /** 整个标题栏 */
    public RelativeLayout container;
    /** 标题（两个名字指同一个视图） */
    public TextView titleText;
    /**
     * The same view as titleText.
     */
    public TextView titleTextView;

    private final ImageView leftImg;
    private final TextView leftText;
    private final ImageView[] rightImgs = new ImageView[3];
    /**
     * Slot 1 is never filled and stays null, so setBadge(1, …) has no effect; 0 is the left icon,
     * 2 to 4 the right icons.
     */
    private final TextView[] badges = new TextView[5];
    private final EditText searchEdit;

    public CustomWebTitleView(Context context) {
        this(context, null);
    }

    public CustomWebTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = this;

        LinearLayout leftLL = new LinearLayout(context);
        // The id lets searchEdit be placed RIGHT_OF the left group.
        leftLL.setId(View.generateViewId());
        leftLL.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLL, leftParams);
        FrameLayout leftImgFrame = new FrameLayout(context);
        leftImg = new ImageView(context);
        leftImgFrame.addView(leftImg, new FrameLayout.LayoutParams(dp(40), dp(40)));
        badges[0] = addBadge(leftImgFrame);
        leftLL.addView(leftImgFrame);
        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftLL.addView(leftText);

        LinearLayout rightLL = new LinearLayout(context);
        rightLL.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLL, rightParams);
        for (int i = 0; i < 3; i++) {
            FrameLayout frame = new FrameLayout(context);
            rightImgs[i] = new ImageView(context);
            frame.addView(rightImgs[i], new FrameLayout.LayoutParams(dp(40), dp(40)));
            badges[2 + i] = addBadge(frame);
            rightLL.addView(frame);
        }

        // Centered on the whole bar, not between the button groups; added after them, it is drawn
        // above them.
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
        titleTextView = titleText;

        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setVisibility(GONE);
        // Spans from the left group to the bar's right edge, covering the right buttons while
        // shown.
        LayoutParams searchParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParams.addRule(RIGHT_OF, leftLL.getId());
        addView(searchEdit, searchParams);

        // Every button stays hidden until its icon is set.
        leftImg.setVisibility(GONE);
        leftText.setVisibility(GONE);
        for (ImageView iv : rightImgs) {
            iv.setVisibility(GONE);
        }
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 10 dp at density 1.75 is 17.5 + 0.5, so 18 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addBadge(FrameLayout frame) {
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(GONE);
        frame.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return badge;
    }

    private void showBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        if (count > 0) {
            // Counts above 99 show "99+"; zero or less hides the badge.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    public void setYxTitleCenterTxt(String text) {
        titleText.setText(text);
        titleText.setVisibility(VISIBLE);
    }

    public void setLeftViewOfLeftLL(int resId) {
        leftImg.setImageResource(resId);
        leftImg.setVisibility(VISIBLE);
    }

    public void setLeftViewImgOfLeftLLVisible(boolean visible) {
        leftImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftViewTVOfLeftLLImg(int resId) {
        // The icon is drawn to the left of the button's text.
        leftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        leftText.setVisibility(VISIBLE);
    }

    public void setLeftViewTVOfLeftLLVisible(boolean visible) {
        leftText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftViewOfRightLL(int resId) {
        rightImgs[0].setImageResource(resId);
        rightImgs[0].setVisibility(VISIBLE);
    }

    public void setCenterViewOfRightLL(int resId) {
        rightImgs[1].setImageResource(resId);
        rightImgs[1].setVisibility(VISIBLE);
    }

    public void setRightViewOfRightLL(int resId) {
        rightImgs[2].setImageResource(resId);
        rightImgs[2].setVisibility(VISIBLE);
    }

    public void setRightViewOfRightLLVisible(boolean visible) {
        rightImgs[2].setVisibility(visible ? VISIBLE : GONE);
    }

    /** 角标：0 左侧按钮，2、3、4 右侧左、中、右按钮 */
    public void setBadge(int position, int count) {
        // Positions outside 0..4 are ignored.
        if (position >= 0 && position < badges.length) {
            showBadge(badges[position], count);
        }
    }

    /** 角标：0 左侧按钮，1、2、3 右侧左、中、右按钮 */
    public void setUnreadCount(int position, int count) {
        // Maps 1..3 onto slots 2..4, e.g. setUnreadCount(3, n) badges the right-most icon; -1 also
        // lands on slot 0.
        setBadge(position == 0 ? 0 : position + 1, count);
    }

    /** 标题换成搜索框 */
    public void enterSearchMode() {
        titleText.setVisibility(GONE);
        searchEdit.setVisibility(VISIBLE);
        searchEdit.requestFocus();
    }

    public void exitSearchMode() {
        // Leaving search mode clears the query.
        searchEdit.setText("");
        searchEdit.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
