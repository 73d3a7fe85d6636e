/*
 * Validates the typed mobile number on confirm. If the number matches, it is returned to the
 * calling screen as the MOBILE_NO extra with RESULT_OK, the keyboard is hidden and the screen
 * closes. Otherwise an error toast is shown and the screen stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralreno.mas.activity.AddMobileActivity;
import com.ralreno.oncon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 确认按钮监听，获取输入的内容并返回<br>
 */
public class AddMobileConfirmListener implements View.OnClickListener {
    final AddMobileActivity activity;

    public AddMobileConfirmListener(AddMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String mobile = activity.mobileEdit.getText().toString();
        // The whole string must match a 13, 15 or 18 prefix with a restricted third character
        // followed by exactly eight digits, e.g. 13812345678 passes while 12812345678 or the
        // ten-character 1381234567 fails.
        String regex="^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        if(m.matches()) {
            Intent data = new Intent();
            data.putExtra("MOBILE_NO", activity.mobileEdit.getText().toString());
            // The result is set before finish() so that it is in place when the activity closes
            // and is delivered to the caller.
            activity.setResult(Activity.RESULT_OK, data);
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.mobileEdit.getWindowToken(), 0);
            activity.finish();
        } else {
            activity.toastToMessage(R.string.message_transfer_phone_number_error);
        }
    }
}
