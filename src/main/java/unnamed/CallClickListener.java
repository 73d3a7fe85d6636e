/*
 * Handles the phone button of a TopContactAdapter row. An empty mobile number shows a toast. A
 * number that ImRegisterChecker reports as registered is called through the adapter's CallHelper
 * with a resolved display name. Any other number opens the system dialer with a tel: URI.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

class CallClickListener implements View.OnClickListener {
    final TopContactAdapter adapter;

    final int position;

    CallClickListener(TopContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is cast to BaseActivity for the toast, so the adapter must be
        // built with such an activity.
        if (StringUtils2.isEmpty(adapter.items.get(position).contactMobile)) {
            ((BaseActivity) adapter.context)
                    .toastToMessage(R.string.detail_no_phone_number);
            return;
        }
        ImRegisterChecker checker = new ImRegisterChecker(adapter.context,
                AccountManager.getInstance().getAccount());
        String status = checker.getRegStatus(adapter.items.get(position).contactMobile);
        // The constant is on the left of equals, so a null status takes the dialer path.
        if (ImRegisterChecker.VALUE_REGISTERED.equals(status)) {
            adapter.dialRecorder.startCall(adapter.nameResolver.getDisplayName(adapter.items
                    .get(position).contactMobile), adapter.items.get(position).contactMobile);
        } else {
            // startActivity throws when no app handles ACTION_DIAL; the exception becomes a toast
            // instead of a crash.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adapter.items.get(position).contactMobile));
                adapter.context.startActivity(intent);
            } catch (Exception e) {
                ((BaseActivity) adapter.context)
                        .toastToMessage(R.string.no_right_tel);
            }
        }
    }
}
