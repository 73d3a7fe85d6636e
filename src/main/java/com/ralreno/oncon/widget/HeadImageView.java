package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.GroupHeadBitmapData;
import com.ralreno.oncon.data.HeadBitmapData;

import java.util.ArrayList;

/**
 * 头像：个人头像按手机号加载（HeadBitmapData，先显示默认头像，有更新时刷新），群头像由成员头像
 * 拼成（GroupHeadBitmapData）。列表复用视图时，只显示最后一次设置的号码或群的头像。
 */
public class HeadImageView extends ImageView {

    /** 当前要显示的号码或群 id */
    private volatile String key;

    /** The caller sets the size (layout params); the picture does not resize the view. */
    public boolean customSize;
    /** The head is drawn as a circle. */
    public boolean circle;
    private final Path clip = new Path();

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With customSize, positive layout width and height are used as they are and the measure
        // specs ignored; WRAP_CONTENT or MATCH_PARENT falls back to normal measuring.
        if (customSize && getLayoutParams() != null && getLayoutParams().width > 0 && getLayoutParams().height > 0) {
            setMeasuredDimension(getLayoutParams().width, getLayoutParams().height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle) {
            clip.reset();
            // Radius is half the shorter side: a 100 x 80 view clips to a circle of radius 40
            // centred at (50, 40).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }

    private void show(final String forKey, final Bitmap bitmap) {
        // Results can arrive on other threads; post moves setImageBitmap to the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                // Drops a picture that arrives after the view was set to another number or group,
                // and a recycled bitmap.
                if (forKey.equals(key) && bitmap != null && !bitmap.isRecycled()) {
                    setImageBitmap(bitmap);
                }
            }
        });
    }

    /** 个人头像 */
    public void setMobile(final String mobile) {
        // null becomes "" so the key compare in show cannot throw; an empty key shows only the
        // default head.
        key = mobile == null ? "" : mobile;
        // The default head is shown at once, so a reused view does not keep the previous head
        // while loading.
        setImageResource(R.drawable.qmen);
        if (key.length() == 0) {
            return;
        }
        final String forKey = key;
        Bitmap bitmap = HeadBitmapData.getInstance().loadHeadBitmap(mobile, true,
                new HeadBitmapData.LoadHeadBitmapCallback() {
                    @Override
                    public void headBitmapLoaded(String m, Bitmap b) {
                        show(forKey, b);
                    }
                });
        // A bitmap returned at once is shown directly; otherwise the callback brings it later.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /** 群头像：由成员的头像拼成；members 为空时取群成员 */
    public void setGroup(final String groupId, final ArrayList members) {
        key = groupId == null ? "" : groupId;
        setImageResource(R.drawable.qmen);
        if (key.length() == 0) {
            return;
        }
        final String forKey = key;
        // One new thread per call; show discards its result if the key changed meanwhile.
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // members is copied into a typed list; null is passed on so the group's own
                // members are used.
                show(forKey, GroupHeadBitmapData.getInstance().loadHeadBitmap(groupId,
                        members == null ? null : new ArrayList<String>(members)));
            }
        }).start();
    }

    /**
     * showGroupHead, setGroupHead, setGroupMembers and setMobiles all just call setGroup.
     */
    @SuppressWarnings("rawtypes")
    public void showGroupHead(String groupId, ArrayList members) {
        setGroup(groupId, members);
    }

    /** 群头像：由成员头像拼成（同 setGroup） */
    @SuppressWarnings("rawtypes")
    public void setGroupHead(String groupId, ArrayList members) {
        setGroup(groupId, members);
    }

    public void setGroupMembers(String groupId, ArrayList members) {
        setGroup(groupId, members);
    }

    public void setMobiles(String groupId, ArrayList members) {
        setGroup(groupId, members);
    }
}
