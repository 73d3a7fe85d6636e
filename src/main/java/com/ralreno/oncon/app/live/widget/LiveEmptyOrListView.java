/*
 * Stacks a pull-to-refresh list and an empty-state panel, both built in code and filling this
 * RelativeLayout. The list starts visible and the empty panel starts GONE. The public fields let
 * other code switch between the two and set the title and hint texts, which start blank.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

public class LiveEmptyOrListView extends RelativeLayout {
    public LiveListView listView;
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyHint;

    public LiveEmptyOrListView(Context context) {
        super(context);
        initView(context);
    }

    public LiveEmptyOrListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveEmptyOrListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The empty panel is a centered vertical LinearLayout of icon, title and hint. Later children
     * of a RelativeLayout draw above earlier ones, so the order of the two addView calls decides
     * stacking.
     */
    public final void initView(Context context) {
        listView = new LiveListView(context);
        listView.setVisibility(View.VISIBLE);

        emptyIcon = new ImageView(context);
        emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_live_empty));
        LinearLayout.LayoutParams emptyIconLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 20 below the icon and the 5 below the title do not
        // scale with density.
        emptyIconLP.setMargins(0, 0, 0, 20);

        emptyTitle = new TextView(context);
        emptyTitle.setTextColor(context.getResources().getColor(R.color.gray2));
        // setTextSize(float) uses sp, so 17 and 14 scale with the user's font size.
        emptyTitle.setTextSize(17);
        emptyTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams emptyTitleLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyTitleLP.setMargins(0, 0, 0, 5);

        emptyHint = new TextView(context);
        emptyHint.setTextColor(context.getResources().getColor(R.color.gray2));
        emptyHint.setTextSize(14);
        emptyHint.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams emptyHintLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        // These LinearLayout params are later handed to a RelativeLayout. addView converts them,
        // and the MATCH_PARENT width and height are kept.
        LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        emptyLayout.addView(emptyIcon, emptyIconLP);
        emptyLayout.addView(emptyTitle, emptyTitleLP);
        emptyLayout.addView(emptyHint, emptyHintLP);
        emptyLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams listViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, listViewLayoutParams);
        // Added last, so when both views are visible the empty panel covers the list.
        addView(emptyLayout, emptyLayoutParams);
    }
}
