package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.oncon.R;

/**
 * Tells the broadcaster where the live broadcast can be watched (its share link), with a button
 * to copy the link.
 */
public class TipDialog {

    private final Context context;
    private LiveInfo live;

    public TipDialog(Context context) {
        this.context = context;
    }

    public void setLiveData(LiveInfo live) {
        this.live = live;
    }

    public void show() {
        // Nothing is shown until setLiveData has supplied a live broadcast.
        if (live == null) {
            return;
        }
        // Read once, so the copy button copies the same link the message shows.
        final String url = live.getShareUrl();
        // The context must be able to show a dialog, which means an activity.
        new AlertDialog.Builder(context)
                .setTitle(live.getName())
                .setMessage(context.getString(R.string.app_live_tip_message, url))
                .setPositiveButton(R.string.app_live_tip_copy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the link and closes the dialog. The cancel button only closes it.
                        ClipboardHelper.copy(context, url);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
