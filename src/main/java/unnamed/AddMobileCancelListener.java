/*
 * Closes the add-mobile screen on cancel by hiding the soft keyboard for the mobile input field's
 * window and then finishing the activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralreno.mas.activity.AddMobileActivity;

/**
 * Description: 取消按钮监听，隐藏软键盘并关闭页面<br>
 */
public class AddMobileCancelListener implements View.OnClickListener {
    final AddMobileActivity activity;

    public AddMobileCancelListener(AddMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the mobile field, so the keyboard is hidden for that field's
        // window, and flag 0 adds no extra hide conditions.
        inputMethodManager.hideSoftInputFromWindow(activity.mobileEdit.getWindowToken(), 0);
        activity.finish();
    }
}
