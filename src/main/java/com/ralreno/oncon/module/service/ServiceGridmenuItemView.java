/*
 * Builds one cell of the service grid menu, an icon above a label. All three constructors inflate
 * the cell layout into this view and bind img, txt and layout. The caller then calls setData for
 * an app cell or setMoreItem for the trailing "more" cell, and either call sets the click action.
 */
package com.ralreno.oncon.module.service;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.FaceHelper;

import unnamed.DefaultClickListener;

public class ServiceGridmenuItemView extends RelativeLayout {
    public ImageView img;
    public TextView txt;
    public LinearLayout layout;

    public ServiceGridmenuItemView(Context context) {
        super(context);
        initView();
    }

    public ServiceGridmenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceGridmenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * Shared by every constructor, so the inner views exist and are bound before setData or
     * setMoreItem can run.
     */
    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.fragment_service_gridmenu_item, this);
        ButterKnife.bind(this);

        // The inner layout is a quarter of the screen wide, matching the grid's 4 columns, and is
        // centered in this cell.
        int w = BaseActivity.screenWidth/4;
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.dp80);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(CENTER_IN_PARENT);
        layout.setLayoutParams(params);
    }

    public void setMoreItem() {
        txt.setText(R.string.more);
        img.setImageResource(R.drawable.ic_service_app_more);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the view's own context to start MoreActivity.
                ServiceGridmenuItemView.this.getContext().startActivity(new Intent(ServiceGridmenuItemView.this.getContext(), MoreActivity.class));
            }
        });
    }

    public void setData(PersonAppData data) {
        txt.setText(data.app_name);
        // Loads the app logo into img, with app_default as the fallback image.
        FaceHelper.loadPicByGlide(getContext(), data.app_logo_url, "", R.drawable.app_default, img);
        setOnClickListener(new DefaultClickListener());
    }
}
