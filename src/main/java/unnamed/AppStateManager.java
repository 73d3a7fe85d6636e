package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SMSInviteActivity;

/**
 * 界面上的分享面板（推荐给朋友、网页分享、分享图片）与短信邀请。分享面板用 ShareManager（每个进程一个，
 * 跟着打开它的界面；界面结束时 release）。
 */
public class AppStateManager {

    /** 面板动画：无 */
    public static final int STYLE_NONE = 0;
    /** 面板动画：从底部滑入（默认） */
    public static final int STYLE_SLIDE = 1;
    /** 面板动画：淡入 */
    public static final int STYLE_FADE = 2;

    private static AppStateManager instance;
    private static Helper helper;

    private final Activity activity;
    private boolean cancelable = true;
    private int style = STYLE_SLIDE;

    private AppStateManager(Activity activity) {
        this.activity = activity;
    }

    /** 当前界面的分享面板（release 之前一直是第一次取它的界面） */
    public static synchronized AppStateManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppStateManager(activity);
        }
        return instance;
    }

    /** 网页（Weex）分享用的面板 */
    public static synchronized Helper getHelper(Activity activity) {
        if (helper == null || helper.activity != activity) {
            helper = new Helper(activity);
        }
        return helper;
    }

    /** 重新开始：丢掉上一个界面的面板 */
    public static synchronized void init() {
        release();
    }

    /** 关掉正在显示的面板 */
    public static synchronized void dismiss() {
        SharePopup popup = currentPopup();
        if (popup != null && popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (Exception e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
        }
    }

    /** 关掉并释放面板（界面结束时） */
    public static synchronized void release() {
        dismiss();
        ShareManager.release();
        instance = null;
        helper = null;
    }

    /** 同 release */
    public static synchronized void reset() {
        release();
    }

    private static SharePopup currentPopup() {
        Activity a = instance != null ? instance.activity : helper != null ? helper.activity : null;
        if (a == null) {
            return null;
        }
        return ShareManager.getInstance(a).menuPopup;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** 面板动画（STYLE_NONE、STYLE_SLIDE、STYLE_FADE） */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * 准备分享内容（参数同 ShareManager.show：锚点、数据、标题、描述、目标应用名、作者、链接、图片、是否群、标志）
     */
    public void init(View anchor, String data, String title, String desc, String targetAppName, String author,
                     String targetUrl, String imageUrl, boolean isGroup, int flags) {
        ShareManager.getInstance(activity).show(anchor, data, title, desc, targetAppName, author, targetUrl, imageUrl,
                isGroup, flags);
    }

    /** 分享一张本地图片 */
    public void setContent(View anchor, String imagePath) {
        init(anchor, "", "", "", "", "", "", imagePath, false, 0);
    }

    /** 显示准备好的面板 */
    public void show() {
        ShareManager manager = ShareManager.getInstance(activity);
        apply(manager.menuPopup, cancelable, style);
        manager.showMenu();
    }

    /** 短信邀请没注册的人 */
    public void invite(String mobile) {
        Intent intent = new Intent(activity, SMSInviteActivity.class);
        intent.putExtra("mobile", mobile == null ? "" : mobile);
        activity.startActivity(intent);
    }

    static void apply(SharePopup popup, boolean cancelable, int style) {
        if (popup == null) {
            return;
        }
        popup.setOutsideTouchable(cancelable);
        popup.setFocusable(cancelable);
        if (style == STYLE_NONE) {
            popup.setAnimationStyle(0);
        } else if (style == STYLE_FADE) {
            popup.setAnimationStyle(android.R.style.Animation_Toast);
        } else {
            popup.setAnimationStyle(android.R.style.Animation_InputMethod);
        }
    }

    /** 网页分享的面板：show 即准备并显示 */
    public static class Helper {
        final Activity activity;
        private boolean animated = true;

        Helper(Activity activity) {
            this.activity = activity;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public void show(View anchor, String data, String title, String desc, String targetAppName, String author,
                         String targetUrl, String imageUrl, boolean isGroup, int flags) {
            ShareManager manager = ShareManager.getInstance(activity);
            manager.show(anchor, data, title, desc, targetAppName, author, targetUrl, imageUrl, isGroup, flags);
            apply(manager.menuPopup, true, animated ? STYLE_SLIDE : STYLE_NONE);
            manager.showMenu();
        }

        /** 恢复默认设置（下次显示有动画） */
        public void reset() {
            animated = true;
        }
    }
}
