/*
 * Prepares a plain call: it shows a wait dialog, builds an address with the display name, then
 * starts a ConnectPlainCallThread that places the call and later hides the dialog.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class DialPlainThread extends Thread {
    final CallDialogHelper owner;
    final String number;
    final String displayName;

    DialPlainThread(CallDialogHelper owner, String number, String displayName) {
        super();
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        ((BaseActivity) owner.context).showProgressDialog(R.string.wait, false);
        AddressText addressText = new AddressText(owner.context, null);
        // A number starting with 9 passes through unchanged, so "9123" stays "9123". Any other
        // number is first rewritten by StringUtils2.formatNumber.
        if (this.number.startsWith("9")) {
            addressText.setText(this.number);
        } else {
            addressText.setText(StringUtils2.formatNumber(this.number));
        }
        addressText.setDisplayedName(this.displayName);
        Thread thread = new ConnectPlainCallThread(this, addressText);
        thread.start();
    }
}
