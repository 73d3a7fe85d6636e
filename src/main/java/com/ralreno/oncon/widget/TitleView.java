package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * 界面的标题栏：左、中、右的文字或图标（与红包模块的标题栏相同），另有左侧的图标加文字和
 * 右上角的加载动画（loadingView，与 loadingIcon 为同一视图）。属性见 TitleViewAttrs。
 */
public class TitleView extends com.ralreno.oncon.app.luckypacket.TitleView {

    /** 左侧按钮 */
    public TextView leftView;
    /** 加载中的动画（AnimationDrawable），平时不可见 */
    public ImageView loadingView;
    /**
     * loadingIcon is the same view as loadingView.
     */
    public ImageView loadingIcon;

    public TitleView(Context context) {
        super(context);
        initExtra(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExtra(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExtra(context);
    }

    private void initExtra(Context context) {
        // leftView is the parent's leftText under another name.
        leftView = leftText;
        loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.core_title_loading);
        // The view starts invisible. Nothing here shows it or starts its animation.
        loadingView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // LEFT_OF takes effect only if rightText has an id.
        lp.addRule(RelativeLayout.LEFT_OF, rightText.getId());
        addView(loadingView, lp);
        loadingIcon = loadingView;
    }

    /** 左侧显示图标和文字 */
    public void setLeftIconAndValue(int iconRes, String value) {
        // The icon goes left of the text at its intrinsic size. An iconRes of 0 removes it.
        leftText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        setLeftValue(value);
    }

    public void setLeftIcon(int iconRes, String value) {
        setLeftIconAndValue(iconRes, value);
    }

    /** 右侧文字（按钮）是否显示 */
    public void setRightValueVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the space, so loadingView stays where it is beside it.
        rightText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** 标题文字的阴影 */
    public void setTitleShadow(int radius, float dx, int dy, int colorRes) {
        // colorRes is a colour resource id, not a colour value. A radius of 0 removes the shadow.
        centerText.setShadowLayer(radius, dx, dy, getResources().getColor(colorRes));
    }
}
