/*
 * Prepares a call: it shows a wait dialog, builds an address from the number and display name,
 * then starts a ConnectConvertedCallThread that places the call and hides the dialog.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class DialConvertedThread extends Thread {
    final CallDialogHelper owner;
    final String number;
    final String displayName;

    DialConvertedThread(CallDialogHelper owner, String number, String displayName) {
        super();
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        ((BaseActivity) this.owner.context).showProgressDialog(R.string.wait, false);
        AddressText addressText = new AddressText(owner.context, null);
        // A number starting with 9 is used as given, so "9123" stays "9123". Any other number goes
        // through StringUtils2.formatNumber first.
        if (this.number.startsWith("9")) {
            addressText.setText(this.number);
        } else {
            addressText.setText(StringUtils2.formatNumber(this.number));
        }
        addressText.setDisplayedName(this.displayName);
        Thread thread = new ConnectConvertedCallThread(this, addressText);
        thread.start();
    }
}
