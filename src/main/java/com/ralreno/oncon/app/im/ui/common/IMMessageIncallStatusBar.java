package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.IncallClickListener;

/**
 * 通话中状态条：有进行中的通话时显示，点击回到通话界面。
 */
public class IMMessageIncallStatusBar extends LinearLayout {

    public IMMessageIncallStatusBar(Context context) {
        super(context);
        initViews();
    }

    public IMMessageIncallStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Reuses the video conference status bar layout; only its text is changed here.
        LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_videoconfstatusbar, this);
        TextView text = (TextView) findViewById(R.id.im_message_intercomstatus_TV);
        text.setText(R.string.im_incall_back);
        setOnClickListener(new IncallClickListener(this));
        // Hidden until show() is called.
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
