/*
 * Switches message forwarding on or off as the switch changes. Off closes forwarding, then unlocks
 * and clears the phone field. On accepts the typed number only if it matches the mobile-number
 * pattern, then opens forwarding to it and locks the field. A rejected number leaves the switch
 * off with an error toast.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.R;
import com.ralreno.oncon.transferm.TransferMessageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TransferMessageActivity activity;

    public TransferSwitchListener(TransferMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (!isChecked) {
            // 关闭转发
            activity.transferHelper.close();
            activity.phoneInput.setEnabled(true);
            activity.phoneInput.setText("");
            activity.switchView.setChecked(false);
            activity.toastToMessage(R.string.message_transfer_close);
        } else {
            String phone = activity.phoneInput.getText().toString();
            // The pattern wants 13, 15 or 18, then a third character from the matching class (for
            // 15, any digit but 4), then exactly eight digits. 13812345678 passes; 15412345678 and
            // the ten-character 1381234567 fail.
            Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
            Matcher m = p.matcher(phone);
            boolean result = m.matches();

            if (result) {
                SmsForwardTarget target = new SmsForwardTarget();
                target.phone = phone;

                target.status = "0";
                activity.transferHelper.open(target);
                activity.phoneInput.setEnabled(false);
                activity.switchView.setChecked(true);
                activity.toastToMessage(R.string.message_transfer_open);
            } else {
                activity.phoneInput.setEnabled(true);
                activity.switchView.setChecked(false);
                activity.toastToMessage(R.string.message_transfer_phone_number_error);
            }
        }
    }
}
