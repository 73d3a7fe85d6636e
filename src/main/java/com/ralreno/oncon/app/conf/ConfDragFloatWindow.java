package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The small floating video of the conference screen (one member's video in a panel of its own):
 * it can be dragged and snaps back to the nearer side edge; turning the screen puts it back on
 * the right.
 */
public class ConfDragFloatWindow extends FrameLayout {

    /** The gap between the window and the screen edge, in pixels. */
    public static int edgeMargin = (int) (12 * Resources.getSystem().getDisplayMetrics().density);

    public VideoPannelBase videoPanel;

    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragged;

    public ConfDragFloatWindow(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        videoPanel = new SingleVideoPannel(context, null);
        addView(videoPanel, new LayoutParams((int) (120 * density), (int) (160 * density)));
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            videoPanel.onStart();
        }
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            videoPanel.onStop();
        }
    }

    /** Back to the right edge, below the top bar; lower in portrait than in landscape. */
    public void reposition(int orientation) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        setTranslationX(0);
        setTranslationY(0);
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            float density = getResources().getDisplayMetrics().density;
            flp.rightMargin = edgeMargin;
            flp.topMargin = (int) ((orientation == Configuration.ORIENTATION_LANDSCAPE ? 60 : 120) * density);
            setLayoutParams(flp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = getTranslationX();
            startY = getTranslationY();
            dragged = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float slop = 8 * getResources().getDisplayMetrics().density;
            if (Math.abs(ev.getRawX() - downX) > slop || Math.abs(ev.getRawY() - downY) > slop) {
                dragged = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged = true;
                setTranslationX(startX + ev.getRawX() - downX);
                setTranslationY(startY + ev.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    snapToEdge();
                } else {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void snapToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // The window sits at the right edge; past the middle it goes over to the left edge.
        float left = getLeft() + getTranslationX();
        float center = left + getWidth() / 2f;
        if (center < parent.getWidth() / 2f) {
            setTranslationX(edgeMargin - getLeft());
        } else {
            setTranslationX(0);
        }
    }
}
