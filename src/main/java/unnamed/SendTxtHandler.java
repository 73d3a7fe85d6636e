/*
 * Main-thread handler that turns the send-text activity's message codes into UI updates. Code 6
 * shows the publish-scope label; 0 and 8 close the screen after any needed hand-off of
 * activity.feed to the share screen; 7 and 1 to 4 report errors. Codes not listed are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.Fc_ShareActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;
import com.ralreno.oncon.application.MyApplication;

public class SendTxtHandler extends Handler {
    final FriendCircleSendTxtActivity activity;

    public SendTxtHandler(FriendCircleSendTxtActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // A scope of 0 selects the "all" label and 1 the "org" label; any other value,
                // negative ones included, falls back to the attention label.
                int auth = MyApplication.getInstance().appConfig.getFcPublishScope();
                if (auth == 0)
                    FriendCircleSendTxtActivity.getDescText(activity).setText(activity.getResources().getString(R.string.fc_set_allpub));
                else if (auth == 1)
                    FriendCircleSendTxtActivity.getDescText(activity).setText(activity.getResources().getString(R.string.fc_set_orgpub));
                else
                    FriendCircleSendTxtActivity.getDescText(activity).setText(activity.getResources().getString(R.string.fc_set_attention_pub));
                break;

            case 7:
                // The progress dialog is hidden before the failure toast so the toast is not shown
                // under it.
                activity.hideProgressDialog();
                ToastHelper.makeText(activity, activity.getString(R.string.more_weibo_sharefail),
                        17, 0, 0, 0).show();
                break;

            case 8:
                activity.hideProgressDialog();
                if (activity.feed != null) {
                    Intent intent = new Intent(activity, Fc_ShareActivity.class);
                    // The text currently in the share field is copied into feed.detail before the
                    // feed is serialized into the intent, so the share screen gets the edited
                    // text.
                    activity.feed.detail = FriendCircleSendTxtActivity.getShareTextView(activity).getText().toString();
                    intent.putExtra("source_Dynamic", activity.feed);
                    activity.startActivity(intent);
                }
                // finish runs even when feed is null, so this code always closes the screen.
                activity.finish();
                break;
            // Besides opening the share screen, this returns the feed to the caller with result
            // code 17. With no feed, the screen closes without calling setResult.
            case 0:
                Intent intent = new Intent();
                if (activity.feed != null) {
                    Intent shareIntent = new Intent(activity,
                            Fc_ShareActivity.class);
                    shareIntent.putExtra("source_Dynamic", activity.feed);
                    activity.startActivity(shareIntent);
                    intent.putExtra("source_Dynamic", activity.feed);
                    activity.setResult(17, intent);
                }
                activity.finish();

                break;
            case 1:
                activity.toastToMessage(R.string.fc_imgtxt_send_fails);

                break;
            case 2:
                activity.toastToMessage(R.string.fc_imgtxt_content_cannotnull);

                break;
            case 3:
                activity.toastToMessage(R.string.fc_check_network);

                break;
            case 4:
                activity.toastToMessage(R.string.fc_server_is_bug);

                break;
        }
    }

}
