// Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK): a sign-in and share service with no platform behind it. It answers, on the main thread, with an error when the platform's app is not installed and with a cancel otherwise; it never reports success on its own: only a test's own call (grantSignIn, letSharesSucceed) makes it do so.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Platforms signed in, with the data their sign-in gave. */
    private final Map<SHARE_MEDIA, Map<String, String>> signedIn = new EnumMap<>(SHARE_MEDIA.class);
    /** Set only by a test: platforms whose sign-in completes, with the data it gives. */
    private final Map<SHARE_MEDIA, Map<String, String>> grantedSignIns = new EnumMap<>(SHARE_MEDIA.class);
    /** Set only by a test: platforms whose shares succeed. */
    private final Set<SHARE_MEDIA> succeedingShares = EnumSet.noneOf(SHARE_MEDIA.class);

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** For a test only: sign-ins on the platform then complete with this data. */
    public synchronized void grantSignIn(SHARE_MEDIA platform, Map<String, String> data) {
        grantedSignIns.put(platform, new HashMap<>(data));
    }

    /** For a test only: shares to the platform then succeed. */
    public synchronized void letSharesSucceed(SHARE_MEDIA platform) {
        succeedingShares.add(platform);
    }

    /** Whether the platform's own app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null || platform.getClientPackage() == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized boolean isAuthorize(Context context, SHARE_MEDIA platform) {
        return signedIn.containsKey(platform);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> granted;
        synchronized (this) {
            granted = grantedSignIns.get(platform);
            if (granted != null) {
                signedIn.put(platform, granted);
            }
        }
        if (listener == null) {
            return;
        }
        handler.post(() -> listener.onStart(platform));
        if (granted != null) {
            handler.post(() -> listener.onComplete(platform, ACTION_AUTH, new HashMap<>(granted)));
        } else if (!isInstall(activity, platform)) {
            handler.post(() -> listener.onError(platform, ACTION_AUTH, notInstalled(platform)));
        } else {
            handler.post(() -> listener.onCancel(platform, ACTION_AUTH));
        }
    }

    /** Forgets the platform's sign-in; a local matter, so it completes. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (this) {
            signedIn.remove(platform);
        }
        if (listener != null) {
            handler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<>()));
        }
    }

    /** The signed-in user's data; an error when the platform is not signed in. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data;
        synchronized (this) {
            data = signedIn.get(platform);
        }
        if (listener == null) {
            return;
        }
        handler.post(() -> listener.onStart(platform));
        if (data != null) {
            handler.post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(data)));
        } else {
            handler.post(() -> listener.onError(platform, ACTION_GET_PROFILE,
                    new IllegalStateException(platform + " is not signed in")));
        }
    }

    public void doShare(Activity activity, ShareAction action, final UMShareListener listener) {
        // The share content is never read here, and only the platform decides the outcome, whereas
        // the SDK sends the content to that platform.
        final SHARE_MEDIA platform = action.getPlatform();
        final boolean succeeds;
        synchronized (this) {
            succeeds = succeedingShares.contains(platform);
        }
        if (listener == null) {
            return;
        }
        if (succeeds) {
            handler.post(() -> listener.onResult(platform));
        } else if (platform == null) {
            handler.post(() -> listener.onError(null, new IllegalArgumentException("no platform to share to")));
        } else if (platform.getClientPackage() != null && !isInstall(activity, platform)) {
            handler.post(() -> listener.onError(platform, notInstalled(platform)));
        } else {
            handler.post(() -> listener.onCancel(platform));
        }
    }

    /** Answers come straight from this service, so no other screen's result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Throwable notInstalled(SHARE_MEDIA platform) {
        return new IllegalStateException("the " + platform + " app is not installed");
    }
}
