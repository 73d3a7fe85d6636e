/*
 * Handles taps in the news detail share dialog. Share opens the ShareManager menu, copy puts the
 * news URL on the clipboard and shows a toast, and open-in-browser starts an ACTION_VIEW intent
 * for that URL. The dialog is dismissed after each of these three items; any other id leaves it
 * open.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

public class ShareMenuItemListener implements ShareDialog.ShareDialogItemListener {

    final IMNewsDetailActivity activity;
    final ShareDialog dialog;

    public ShareMenuItemListener(IMNewsDetailActivity activity, ShareDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int id) {
        if (id == R.id.share_TV) {
            ShareManager.getInstance(activity).showMenu();
            dialog.dismiss();
        } else if (id == R.id.copy_url_TV) {
            ClipboardUtil.setText(
                    activity, activity.newsUrl);
            Toast.makeText(activity, activity.getString(R.string.copy_url_success),
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        } else if (id == R.id.open_in_browser_TV) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(activity.newsUrl));
            // If no app can handle the URL, startActivity throws before dismiss runs, so the
            // dialog is not closed.
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }
}
