package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.ralreno.oncon.activity.AddAddressActivity;

/**
 * Lets the user pick the receiver from the phone's contacts; the picked contact comes back to
 * AddAddressActivity.onActivityResult as RESULT_OK with its uri.
 */
public class NameImageClickListener implements View.OnClickListener {

    final AddAddressActivity activity;

    public NameImageClickListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_PICK on the contacts list returns the chosen contact's uri as the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 is the code onActivityResult sees for this pick.
        activity.startActivityForResult(intent, 1);
    }
}
