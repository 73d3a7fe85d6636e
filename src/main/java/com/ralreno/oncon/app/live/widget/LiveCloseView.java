/*
 * An image view that closes its screen when tapped. Every constructor installs a click listener
 * that finishes the hosting activity.
 */
package com.ralreno.oncon.app.live.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@SuppressLint("AppCompatCustomView")
public class LiveCloseView extends ImageView {

    public LiveCloseView(Context context) {
        super(context);

        initClickListener();
    }
    public LiveCloseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initClickListener();
    }
    public LiveCloseView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initClickListener();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveCloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initClickListener();
    }

    /**
     * The view's context is cast to Activity, so the view must be created or inflated with an
     * Activity context; any other context makes the click throw ClassCastException. Every
     * constructor calls this, so XML and code creation both get the behaviour.
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        });
    }

}
