/*
 * Builds a member head view by inflating a layout holding a head image and an overlay image. Both
 * are exposed as public fields for callers to fill. Every constructor runs the same inflate.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

public class MemHeadView extends FrameLayout {

    public HeadImageView head;
    /**
     * The overlay image above the head, set by callers.
     */
    public ImageView cover;

    public MemHeadView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MemHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MemHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MemHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflating with this view as the root attaches the children directly, which is why
     * findViewById on this view finds them.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_mem_head_view, this);
        head = (HeadImageView) findViewById(R.id.head);
        cover = (ImageView) findViewById(R.id.cover);
    }
}
