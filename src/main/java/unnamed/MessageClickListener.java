/*
 * Opens SMS compose to a top-contact row's mobile number with an empty body, or shows a toast when
 * the number is empty.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

class MessageClickListener implements View.OnClickListener {
    final TopContactAdapter adapter;
    final int position;

    MessageClickListener(TopContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Returning after the toast means SmsComposeLauncher is only called with a non-empty
        // number.
        if (StringUtils2
                .isEmpty(adapter.items.get(position).contactMobile)) {
            ((BaseActivity) adapter.context)
                    .toastToMessage(R.string.detail_no_phone_number);
            return;
        }
        SmsComposeLauncher.sendSms(
                adapter.context,
                adapter.items.get(position).contactMobile, "");
    }
}
