/*
 * Runs the set-or-change lock pattern flow for SetLockPatternActivity, keeping the activity's
 * stage and saved first pattern as state across calls to onPatternComplete. With no saved pattern,
 * stage 0 records a new pattern and stage 1 confirms it. With a saved pattern, stage 0 checks the
 * old one, stage 1 records the new one and stage 2 confirms it. A confirmed match saves the
 * pattern and finishes the activity; a wrong pattern shows the error text and keeps the current
 * stage.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.SetLockPatternActivity;
import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.util.List;

public class SetLockPatternListener implements LockPatternView.OnPatternListener {

    final SetLockPatternActivity activity;

    public SetLockPatternListener(SetLockPatternActivity activity) {
        this.activity = activity;
    }

    /**
     * Only completion matters here; start, cell-added and cleared events are ignored.
     */
    public void onPatternStart() {}

    public void onPatternComplete(List<LockPatternView.Cell> pattern) {
        // no saved pattern: draw a new one and confirm it; otherwise verify the old one first
        if (TextUtils.isEmpty(
                SetLockPatternActivity.getLockPatternStore(activity).getSavedPattern())) {
            // First setup, first drawing: keep the pattern as a string and ask for it again.
            if (SetLockPatternActivity.getStage(activity) == 0) {
                SetLockPatternActivity.setFirstPattern(activity,
                        LockPatternStore.patternToString(pattern));
                SetLockPatternActivity.getMemoView(activity).setText(R.string.f_confirm_new_pwd);
                SetLockPatternActivity.getLockPatternView(activity).clearPattern();

                SetLockPatternActivity.setStage(activity, 1);
            } else if (SetLockPatternActivity.getStage(activity) == 1) {
                // Both sides come from patternToString, so the same cells drawn in the same order
                // give equal strings.
                if (SetLockPatternActivity.getFirstPattern(activity).equals(
                        LockPatternStore.patternToString(pattern))) {
                    SetLockPatternActivity.getLockPatternStore(activity).saveLockPattern(pattern);
                    SetLockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_setted);
                    SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                    activity.finish();
                } else {
                    // On mismatch the stage stays 1, so the next drawing is compared with the same
                    // first pattern rather than starting over.
                    SetLockPatternActivity.getLockPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    SetLockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_error);
                    SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                }
            }
        } else {
            if (SetLockPatternActivity.getStage(activity) == 0) {
                // A result of 0 is treated as a wrong old pattern; any other value lets the user
                // go on to draw the new one.
                if (SetLockPatternActivity.getLockPatternStore(activity).checkPattern(pattern) == 0) {
                    SetLockPatternActivity.getLockPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    SetLockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_error);
                    SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                } else {
                    SetLockPatternActivity.getMemoView(activity).setText(R.string.f_input_new_pwd);
                    SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                    SetLockPatternActivity.setStage(activity, 1);
                }
            } else if (SetLockPatternActivity.getStage(activity) == 1) {
                // With the old pattern checked, this drawing becomes the new pattern to confirm at
                // stage 2.
                SetLockPatternActivity.setFirstPattern(activity,
                        LockPatternStore.patternToString(pattern));
                SetLockPatternActivity.getMemoView(activity).setText(R.string.f_confirm_new_pwd);
                SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                SetLockPatternActivity.setStage(activity, 2);
            } else if (SetLockPatternActivity.getStage(activity) == 2) {
                if (SetLockPatternActivity.getFirstPattern(activity).equals(
                        LockPatternStore.patternToString(pattern))) {
                    // Only now is the saved pattern replaced; until this point the old one stays
                    // stored.
                    SetLockPatternActivity.getLockPatternStore(activity).saveLockPattern(pattern);
                    SetLockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_setted);
                    SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                    activity.finish();
                } else {
                    // Stage stays 2 on mismatch, so the user retries the confirmation against the
                    // same new pattern.
                    SetLockPatternActivity.getLockPatternView(activity).setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    SetLockPatternActivity.getMemoView(activity).setText(R.string.f_pwd_error);
                    SetLockPatternActivity.getLockPatternView(activity).clearPattern();
                }
            }
        }
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {}

    public void onPatternCleared() {}
}
