/*
 * Handles taps in the contact detail popup. The popup is dismissed first, then the clicked view's
 * id picks one of three actions. The actions are: open the right-setting screen for the member's
 * mobile, open an SMS composer prefilled with a business card, or open the system contact insert
 * screen with the member's phone and name.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public class ContactDetailMenuClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    public ContactDetailMenuClickListener(final ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the id checks closes the popup for every tapped view, including ids
        // that match no branch.
        activity.favoritePopup.dismiss();
        if (v.getId() == R.id.favoriteLayout) {
            Intent favIntent = new Intent(
                    activity,
                    ContactDetailRightSettingActivity.class);
            favIntent.putExtra(
                    "mobile",
                    ContactDetailActivity.getMember(activity).mobile);
            activity.startActivity(favIntent);
        } else if (v.getId() == R.id.sendBusinessCard) {
            try {
                // The card joins localized labels with the name, position, mobile and email. A
                // null field appears as the text "null" through string concatenation, and a tab
                // pair separates the name from the position.
                String detail = activity.getString(R.string.detail_name)
                        + ContactDetailActivity.getMember(activity).name + "\t\t"
                        + ContactDetailActivity.getMember(activity).position + "\n"
                        + activity.getString(R.string.detail_phone_number)
                        + ContactDetailActivity.getMember(activity).mobile + "\n"
                        + activity.getString(R.string.detail_email)
                        + ContactDetailActivity.getMember(activity).email;
                Intent intent = new Intent();
                // SENDTO with the bare "smsto:" URI leaves the recipient empty for the user to
                // choose. The text travels in the sms_body extra.
                intent.setAction("android.intent.action.SENDTO");
                intent.setData(Uri.parse("smsto:"));
                intent.putExtra("sms_body", detail);
                activity.startActivity(intent);
            } catch (Exception exception) {
                activity.toastToMessage(R.string.no_right_sendsms);
            }
        } else if (v.getId() == R.id.saveToLoacalContact) {
            try {
                Intent intent = new Intent(
                        "android.intent.action.INSERT",
                        ContactsContract.Contacts.CONTENT_URI);
                // A null mobile or name is left out instead of put as an extra, so that field
                // starts blank in the insert form.
                if (null != ContactDetailActivity.getMember(activity).mobile) {
                    intent.putExtra(
                            "phone",
                            ContactDetailActivity.getMember(activity).mobile);
                }
                if (null != ContactDetailActivity.getMember(activity).name) {
                    intent.putExtra(
                            "name",
                            ContactDetailActivity.getMember(activity).name);
                }
                // Request code 1234 routes the insert screen's result back to this activity's
                // onActivityResult.
                activity.startActivityForResult(
                    intent,
                    1234);
            } catch (Exception exception) {
            }
        }
    }
}
