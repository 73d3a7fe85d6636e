package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Floating windows over the app (and, when asked, over other apps): a view added to the window
 * manager at a position, draggable, sliding to the nearer side edge when let go (move type 3).
 * Drawing over other apps needs the overlay permission; the permission listener hears whether it
 * is there. With a filter, the window shows only while one of the given screens is in front.
 * Windows are kept by tag.
 */
public class FloatWindowManager {

    private static final HashMap<String, Window> windows = new HashMap<String, Window>();

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static synchronized FloatWindowHolder get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        Window w;
        synchronized (FloatWindowManager.class) {
            w = windows.remove(tag);
        }
        if (w != null) {
            w.dismiss();
        }
    }

    public static class Builder {
        final Context context;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x;
        int y;
        boolean desktopShow;
        int moveType;
        int slideLeftMargin;
        int slideRightMargin;
        long moveDuration = 300;
        TimeInterpolator moveInterpolator;
        PermissionCallback permissionListener;
        FloatWindowListener stateListener;
        boolean filterShow = true;
        Class<?>[] filter;
        String tag = "default";

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** Stays shown when the app goes to the background. */
        public Builder setDesktopShow(boolean show) {
            desktopShow = show;
            return this;
        }

        /** 3: slides to the nearer side edge, keeping these margins. */
        public Builder setMoveType(int type, int leftMargin, int rightMargin) {
            moveType = type;
            slideLeftMargin = leftMargin;
            slideRightMargin = rightMargin;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            moveDuration = duration;
            moveInterpolator = interpolator;
            return this;
        }

        public Builder setPermissionListener(PermissionCallback listener) {
            permissionListener = listener;
            return this;
        }

        public Builder setViewStateListener(FloatWindowListener listener) {
            stateListener = listener;
            return this;
        }

        /** show true: shown only on these screens; false: hidden on them. */
        public Builder setFilter(boolean show, Class<?>... screens) {
            filterShow = show;
            filter = screens;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Makes the window and shows it (the old one of the same tag goes). */
        public void build() {
            destroy(tag);
            Window w = new Window(this);
            synchronized (FloatWindowManager.class) {
                windows.put(tag, w);
            }
            w.show();
        }
    }

    static class Window implements FloatWindowHolder {
        final Builder b;
        final WindowManager wm;
        final WindowManager.LayoutParams lp;
        boolean added;
        boolean showing;
        boolean appInFront = true;
        Class<?> front;
        Application.ActivityLifecycleCallbacks lifecycle;

        Window(Builder b) {
            this.b = b;
            wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            lp = new WindowManager.LayoutParams(b.width, b.height,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.START | Gravity.TOP;
            lp.x = b.x;
            lp.y = b.y;
            b.view.setOnTouchListener(new DragListener());
            if (b.filter != null || !b.desktopShow) {
                lifecycle = new Lifecycle();
                MyApplication.getInstance().registerActivityLifecycleCallbacks(lifecycle);
            }
        }

        @Override
        public View getView() {
            return b.view;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        private boolean allowedHere() {
            if (!b.desktopShow && !appInFront) {
                return false;
            }
            if (b.filter == null || front == null) {
                return true;
            }
            boolean listed = false;
            for (Class<?> c : b.filter) {
                if (c == front) {
                    listed = true;
                }
            }
            return listed == b.filterShow;
        }

        @Override
        public void show() {
            if (!Settings.canDrawOverlays(b.context)) {
                if (b.permissionListener != null) {
                    b.permissionListener.onFail();
                }
                return;
            }
            if (b.permissionListener != null && !added) {
                b.permissionListener.onSuccess();
            }
            if (!allowedHere()) {
                return;
            }
            if (!added) {
                wm.addView(b.view, lp);
                added = true;
            }
            b.view.setVisibility(View.VISIBLE);
            showing = true;
            if (b.stateListener != null) {
                b.stateListener.onShow();
            }
        }

        @Override
        public void hide() {
            if (!showing) {
                return;
            }
            b.view.setVisibility(View.INVISIBLE);
            showing = false;
            if (b.stateListener != null) {
                b.stateListener.onHide();
            }
        }

        void dismiss() {
            if (lifecycle != null) {
                MyApplication.getInstance().unregisterActivityLifecycleCallbacks(lifecycle);
            }
            if (added) {
                wm.removeViewImmediate(b.view);
                added = false;
            }
            showing = false;
            if (b.stateListener != null) {
                b.stateListener.onDismiss();
            }
        }

        /** Slides the window to the nearer side edge. */
        void slideToEdge() {
            if (b.moveType != 3) {
                return;
            }
            int screen = b.context.getResources().getDisplayMetrics().widthPixels;
            int center = lp.x + b.view.getWidth() / 2;
            int target = center < screen / 2 ? b.slideLeftMargin : screen - b.view.getWidth() - b.slideRightMargin;
            ValueAnimator anim = ValueAnimator.ofInt(lp.x, target).setDuration(b.moveDuration);
            if (b.moveInterpolator != null) {
                anim.setInterpolator(b.moveInterpolator);
            }
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.x = (Integer) animation.getAnimatedValue();
                    if (added) {
                        wm.updateViewLayout(b.view, lp);
                    }
                    if (b.stateListener != null) {
                        b.stateListener.onPositionUpdate(lp.x, lp.y);
                    }
                }
            });
            if (b.stateListener != null) {
                b.stateListener.onMoveAnimStart();
            }
            anim.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (b.stateListener != null) {
                        b.stateListener.onMoveAnimEnd();
                    }
                }
            });
            anim.start();
        }

        class DragListener implements View.OnTouchListener {
            float downX;
            float downY;
            int startX;
            int startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startX = lp.x;
                        startY = lp.y;
                        moved = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX;
                        float dy = e.getRawY() - downY;
                        if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                            moved = true;
                        }
                        lp.x = startX + (int) dx;
                        lp.y = startY + (int) dy;
                        if (added) {
                            wm.updateViewLayout(b.view, lp);
                        }
                        if (b.stateListener != null) {
                            b.stateListener.onPositionUpdate(lp.x, lp.y);
                        }
                        return moved;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (moved) {
                            slideToEdge();
                        }
                        return moved;
                    default:
                        return false;
                }
            }
        }

        class Lifecycle implements Application.ActivityLifecycleCallbacks {
            int started;
            final HashSet<Activity> counted = new HashSet<Activity>();

            @Override
            public void onActivityResumed(Activity activity) {
                front = activity.getClass();
                appInFront = true;
                if (allowedHere()) {
                    show();
                } else {
                    hide();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                counted.add(activity);
                started++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!counted.remove(activity)) {
                    return;
                }
                started--;
                if (started <= 0) {
                    appInFront = false;
                    if (!b.desktopShow) {
                        hide();
                    } else if (b.stateListener != null) {
                        b.stateListener.onBackToDesktop();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        }
    }
}
