/*
 * Prepares a raw call: it shows a wait dialog and builds an address from the number exactly as
 * given, with no formatting or prefix. It then starts a ConnectRawCallThread to place the call and
 * hide the dialog.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

class DialRawThread extends Thread {
    final CallDialogHelper owner;
    final String number;
    final String displayName;

    DialRawThread(CallDialogHelper owner, String number, String displayName) {
        super();
        this.owner = owner;
        this.number = number;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        ((BaseActivity) owner.context).showProgressDialog(R.string.wait, false);
        AddressText addressText = new AddressText(owner.context, null);
        addressText.setText(this.number);
        addressText.setDisplayedName(this.displayName);
        Thread thread = new ConnectRawCallThread(this, addressText);
        thread.start();
    }
}
