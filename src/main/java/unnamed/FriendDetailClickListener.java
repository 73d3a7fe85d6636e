/*
 * Opens a friend's detail screen when clicked, packing the captured strings into a BlackListEntry
 * for ContactLauncher.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class FriendDetailClickListener implements View.OnClickListener {
    private Context context;
    public String title;
    public String desc;
    /**
     * Not set by the constructor; whoever creates the listener must assign it before a click, or
     * the entry's link is null.
     */
    public String link;

    public FriendDetailClickListener(Context context, String title, String desc) {
        this.context = context;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onClick(View view) {
        BlackListEntry entry = new BlackListEntry();
        // desc is put in the entry's mobile field and title in its name field, so callers must
        // pass the phone number as desc.
        entry.mobile = desc;
        entry.name = title;
        entry.enabled = true;
        entry.link = link;
        ContactLauncher.openFriendDetail(context, entry);
    }
}
