/*
 * Builds one cell of the home service grid. Every constructor inflates the same layout and binds
 * its image, label and container. After that, either setData fills the cell from an app record or
 * bindMoreItem turns it into the fixed "more" cell. Each of the two binders replaces the cell's
 * click listener, so whichever ran last decides what a tap does.
 */
package com.ralreno.oncon.app.home.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.module.service.MoreActivity;

import unnamed.AppClickHandler;

public class ServiceGridmenuItemView extends RelativeLayout {

    public ImageView img;
    public TextView txt;
    public LinearLayout layout;

    public ServiceGridmenuItemView(Context context) {
        super(context);
        init();
    }

    public ServiceGridmenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceGridmenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

        // attachToRoot is true, so the inflated children join this view; this has to come before
        // ButterKnife.bind, which looks up img, txt and layout among them.
        LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_home_service_grid_item, this, true);
        ButterKnife.bind(this);
        // Integer quarter of the screen width: a 1080 px screen gives 270 px per cell, four cells
        // to a row; if BaseActivity.screenWidth is still 0 the cell gets zero width.
        int width = (BaseActivity.screenWidth) / 4;
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp70);
        LayoutParams lp = new LayoutParams(width, height);
        // The rule takes effect because this view is a RelativeLayout, so LayoutParams here is
        // RelativeLayout.LayoutParams.
        lp.addRule(CENTER_IN_PARENT);
        layout.setLayoutParams(lp);

    }

    /**
     * Shows an app's name and logo; a click opens the app for the current member.
     */
    public void setData(final PersonAppData appData) {
        txt.setText(appData.app_name);

        RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.app_default);
        // The request is tied to the application context rather than the hosting activity, so it
        // follows the application's lifecycle.
        Glide.with(MyApplication.getInstance()).load(appData.app_logo_url).apply(options).into(img);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is looked up at tap time, not at bind time, so it uses whichever
                // account is current then: the helper is keyed by username and searches the member
                // scope for the bound phone number.
                new AppClickHandler(getContext()).open(appData, new MemberHelper(AccountData.getInstance().getUsername())
                        .findMem(MyApplication.getInstance().appData.getMemberScope(), AccountData.getInstance().getBindphonenumber()));
            }
        });

    }

    public void bindMoreItem() {
        txt.setText(R.string.home_service_more);

        RequestOptions options = new RequestOptions().fitCenter();
        // Glide loads the drawable resource the same way it loads a URL; this cell shows no
        // placeholder.
        Glide.with(MyApplication.getInstance()).load(R.drawable.ic_home_service_more).apply(options).into(img);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MoreActivity.class));
            }
        });
    }

}
