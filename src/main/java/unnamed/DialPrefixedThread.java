/*
 * Prepares a prefixed call: it shows a wait dialog, builds an address with the display name, then
 * starts a ConnectPrefixedCallThread that places the call and hides the dialog.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class DialPrefixedThread extends Thread {
    final CallDialogHelper owner;
    final String number;
    final String displayName;

    DialPrefixedThread(CallDialogHelper owner, String number, String displayName) {
        super();
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        ((BaseActivity) owner.context).showProgressDialog(R.string.wait, false);
        AddressText addressText = new AddressText(owner.context, null);
        // Both branches prepend 9. So "9123" becomes "99123", while a number such as "5551" is
        // formatted first and then gets the 9.
        if (this.number.startsWith("9")) {
            addressText.setText("9" + this.number);
        } else {
            addressText.setText("9" + StringUtils2.formatNumber(this.number));
        }
        addressText.setDisplayedName(this.displayName);
        Thread thread = new ConnectPrefixedCallThread(this, addressText);
        thread.start();
    }
}
