package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Click listener that passes its title, description and link to the friend detail screen.
 */
public class FriendDetailClickListener implements View.OnClickListener {
    private Context context;
    public String title;
    public String desc;
    public String link;

    public FriendDetailClickListener(Context context, String title, String desc) {
        this.context = context;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public void onClick(View view) {
        BlackListEntry localBlackEntry = new BlackListEntry();
        localBlackEntry.mobile = desc;
        localBlackEntry.name = title;
        localBlackEntry.enabled = true;
        // The link is a public field with no constructor argument, so it is null unless set before
        // the click.
        localBlackEntry.link = link;
        ContactLauncher.openFriendDetail(context, localBlackEntry);
    }
}
