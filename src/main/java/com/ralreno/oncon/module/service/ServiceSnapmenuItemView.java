/*
 * Creates a snap bar cell by inflating its layout into this view and binding img and txt.
 * ServiceFragment.buildSnapMenu then sets the text, icon and click listener.
 */
package com.ralreno.oncon.module.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ralreno.oncon.R;

public class ServiceSnapmenuItemView extends RelativeLayout {
    public ImageView img;
    public TextView txt;

    public ServiceSnapmenuItemView(Context context) {
        super(context);
        initView();
    }

    public ServiceSnapmenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceSnapmenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Shared by every constructor, so img and txt are bound before the caller sets their content.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.fragment_service_snapmenu_item, this);
        ButterKnife.bind(this);
    }
}
