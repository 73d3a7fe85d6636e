/*
 * The target is resolved by class name when the button is clicked.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralreno.oncon.activity.UserGuideActivity;

/**
 * 用户引导页按钮点击监听器。
 * 若设置了目标 Activity 则跳转过去，
 * 然后关闭引导页并更新 GuideStateManager。
 */
public class UserGuideContinueClickListener implements View.OnClickListener {

    final UserGuideActivity activity;

    public UserGuideContinueClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null or empty class name skips navigation entirely.
        if (!TextUtils.isEmpty(UserGuideActivity.getTargetClassName(activity))) {
            try {
                Intent intent = new Intent(activity,
                        Class.forName(UserGuideActivity.getTargetClassName(activity)));
                UserGuideActivity.fillIntent(activity, intent);
                activity.startActivity(intent);
            } catch (Exception e) {
                // A missing class or a failed start is only logged, so the click still closes the
                // guide.
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        }

        // These run outside the try, so every click closes the guide and turns guide mode off,
        // whether or not navigation succeeded.
        activity.finish();
        GuideStateManager.getInstance().setGuideMode(false);
    }
}
