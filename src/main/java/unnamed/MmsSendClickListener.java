/*
 * Starts sending an MMS. At least one recipient is required, and the title and content must be
 * non-blank after trimming, or an error toast is shown. When the checks pass it shows a
 * confirmation dialog titled with the recipient count. The OK button goes to
 * MmsSendConfirmListener and the cancel button to MmsSendCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.oncon.R;

/**
 * Description: 彩信发送<br>
 */
public class MmsSendClickListener implements View.OnClickListener {
    final MMSActivity activity;

    public MmsSendClickListener(MMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed text is checked, so a title of only spaces counts as empty here, whereas the
        // preview check only tests for length.
        if (MMSActivity.mobileContainer.getChildCount() < 1
                || StringUtils2.isEmpty(StringUtils2.trim(activity.titleEdit.getText().toString()))
                || StringUtils2.isEmpty(StringUtils2.trim(activity.contentEdit.getText()
                .toString()))) {
            activity.toastToMessage(activity.getString(R.string.mas_acceptor_content_cant_null));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The dialog title is kept in selectionText too, e.g. two chips give the selected
            // prefix, then 2, then the suffix.
            activity.selectionText = activity.getString(R.string.mas_message_selected)
                    + MMSActivity.mobileContainer.getChildCount()
                    + activity.getString(R.string.mas_message_wei);
            builder.setTitle(activity.selectionText);
            builder.setMessage(activity.getString(R.string.mas_message_validate_send));
            builder.setPositiveButton(activity.getString(R.string.mas_message_ok),
                    new MmsSendConfirmListener(this));
            builder.setNegativeButton(activity.getString(R.string.mas_message_cancel),
                    new MmsSendCancelListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
