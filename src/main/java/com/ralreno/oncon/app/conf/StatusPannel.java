/*
 * A LinearLayout that inflates a layout holding one status TextView into itself. setStatus shows
 * the text, or hides the view when the text is empty. Every constructor calls initViews, so
 * statusText is set however the view is created.
 */
package com.ralreno.oncon.app.conf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

public class StatusPannel extends LinearLayout {
    public TextView statusText;


    public StatusPannel(Context context) {
        super(context);
        initViews();
    }

    public StatusPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StatusPannel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop on, hence the TargetApi
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatusPannel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        // The inflated layout is attached to this view, so the TextView becomes a child of this
        // panel and findViewById can locate it.
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_status_pannel, this);
        statusText = (TextView) findViewById(R.id.statusTV);
    }

    public void setStatus(String text) {
        // Null or empty text uses GONE, not INVISIBLE, so the TextView takes no space while
        // hidden.
        if (TextUtils.isEmpty(text)) {
            statusText.setVisibility(GONE);
        } else {
            statusText.setText(text);
            statusText.setVisibility(VISIBLE);
        }

    }
}
