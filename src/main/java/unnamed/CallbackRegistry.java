package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ralreno.oncon.app.conf.ConfActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * Tells the conference panel when the conference screen is in front again (after the screen
 * capture permission, after a minimise): one callback at a time, kept as application lifecycle
 * callbacks until unregistered.
 */
public class CallbackRegistry {

    /** The conference screen is in front (resumed). */
    public interface ConfLifecycleCallback {
        void onReady();
    }

    /**
     * Only one callback is held; setCallback replaces the previous one.
     */
    private static ConfLifecycleCallback callback;
    private static Application.ActivityLifecycleCallbacks lifecycle;

    public static synchronized void setCallback(ConfLifecycleCallback cb) {
        callback = cb;
        // The lifecycle hook is registered once; later calls only swap the callback.
        if (lifecycle == null) {
            lifecycle = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Read once, so the null check and the call use the same callback.
                    ConfLifecycleCallback c = callback;
                    if (activity instanceof ConfActivity && c != null) {
                        c.onReady();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            MyApplication.getInstance().registerActivityLifecycleCallbacks(lifecycle);
        }
    }

    public static synchronized boolean isRegistered() {
        return lifecycle != null;
    }

    public static synchronized void unregister(Context context) {
        if (lifecycle != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycle);
            lifecycle = null;
        }
        // Cleared even when nothing was registered; a later setCallback registers again.
        callback = null;
    }
}
