/*
 * Handles a finished gesture on the lock screen. With no saved password, it runs a two-step setup:
 * the user draws a pattern, then draws it again before it is saved. With a saved password, it
 * checks the drawn pattern and opens the target screen on a match. The activity's fail count
 * serves as the setup step counter, and the first pattern is kept in the activity between the two
 * steps. The start, cell-added and cleared callbacks do nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.LockPatternActivity;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.util.List;

public class LockPatternListener implements LockPatternView.OnPatternListener {
    final LockPatternActivity activity;

    public LockPatternListener(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {
        // 第一步
        if (TextUtils.isEmpty(LockPatternActivity.getPatternStore(activity).getPassword())) {// 手势密码为空
            // Step 0 keeps the pattern as a string, asks for confirmation and sets the count to 1,
            // so the next gesture is compared with it.
            if (LockPatternActivity.getFailCount(activity) == 0) {
                LockPatternActivity.setPattern(activity, LockPatternStore.toPatternString(pattern));
                LockPatternActivity.getMemoView(activity).setText(R.string.f_confirm_new_pwd);
                LockPatternActivity.getLockPatternView(activity).clearPattern();
                LockPatternActivity.setFailCount(activity, 1);
            } else if (LockPatternActivity.getFailCount(activity) == 1) { // 第二步
                // Pattern strings are compared, so only the same cells in the same order match. On
                // a mismatch the count stays at 1, and each later gesture is compared with the
                // first pattern again; nothing here sets it back to 0.
                if (LockPatternActivity.getPattern(activity).equals(LockPatternStore.toPatternString(pattern))) {
                    LockPatternActivity.getPatternStore(activity).savePattern(pattern);
                    LockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_setted);
                    LockPatternActivity.getLockPatternView(activity).clearPattern();
                    LockPatternActivity.startTargetActivity(activity);
                    // finish closes the lock screen, so going back does not return to it.
                    activity.finish();
                } else {
                    LockPatternActivity.getLockPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    LockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_error);
                    LockPatternActivity.getLockPatternView(activity).clearPattern();
                }

            }

        }  // 如果已经设置了 手势密码
        else {
            // A result of 0 means a wrong pattern and 1 means a match. Any other value clears the
            // view and shows the set-password prompt.
            int result = LockPatternActivity.getPatternStore(activity).checkPattern(pattern);

            switch (result) {
                case 0:
                    LockPatternActivity.getLockPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    LockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_error);
                    LockPatternActivity.getLockPatternView(activity).clearPattern();
                    break;
                case 1:
                    LockPatternActivity.startTargetActivity(activity);
                    activity.finish();
                    break;
                default:
                    LockPatternActivity.getLockPatternView(activity).clearPattern();
                    LockPatternActivity.getMemoView(activity).setText(R.string.f_set_pwd);
                    break;
            }

        }

    }

}
