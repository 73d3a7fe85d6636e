package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page through the system's share sheet: its title, description and link as text (the
 * picture's address is not sent).
 */
public class ShareDispatcher {
    private final Activity activity;

    public ShareDispatcher(Activity activity) {
        this.activity = activity;
    }

    public void share(String imgUrl, String url, String title, String desc) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append(' ');
        }
        if (!TextUtils.isEmpty(desc)) {
            text.append(desc).append(' ');
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
        // Parts are joined by spaces, e.g. title "A", no desc, url "u" gives "A u"; trim drops a
        // trailing space when there is no url.
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        // A null title becomes "" for both the subject and the chooser's title.
        activity.startActivity(Intent.createChooser(send, title == null ? "" : title));
    }
}
