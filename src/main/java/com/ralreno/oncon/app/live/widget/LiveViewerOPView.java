package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.DisplayUtil;
import unnamed.LiveInfo;

/**
 * The bottom bar of a viewer (live or replay): write a comment, show or hide the comments, like
 * (with the like count), and a "more" button (the replay speed).
 */
public class LiveViewerOPView extends LinearLayout {

    public ImageView createCommentView;
    public ImageView switchCommentView;
    public ImageView likeView;
    public TextView likeCountView;
    public ImageView moreView;
    public LiveInfo liveData;

    public LiveViewerOPView(Context context) {
        super(context);
        initView();
    }

    public LiveViewerOPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A 40dp square with an 8dp left margin; the buttons line up left to right in call order.
     */
    private ImageView button(int icon) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(icon);
        int size = DisplayUtil.dpToPx(getContext(), 40);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = DisplayUtil.dpToPx(getContext(), 8);
        addView(v, lp);
        return v;
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        createCommentView = button(android.R.drawable.ic_menu_edit);
        switchCommentView = button(android.R.drawable.ic_menu_sort_by_size);
        // A zero-width spacer with weight 1 pushes the count, like and more buttons to the right
        // end.
        addView(new android.view.View(getContext()), new LayoutParams(0, 1, 1));
        likeCountView = new TextView(getContext());
        likeCountView.setTextColor(0xffffffff);
        addView(likeCountView);
        likeView = button(android.R.drawable.btn_star_big_on);
        moreView = button(R.drawable.icon_speed_1_0);
        // Hidden here; nothing in this class shows it.
        moreView.setVisibility(GONE);
    }

    public void setLiveData(LiveInfo liveInfo) {
        liveData = liveInfo;
        likeCountView.setText(liveInfo.likeCount);
        // Comments are offered only when the broadcast allows them.
        boolean comments = !"0".equals(liveInfo.commentMode);
        // A null mode or any value other than "0" keeps the button.
        createCommentView.setVisibility(comments ? VISIBLE : GONE);
    }
}
