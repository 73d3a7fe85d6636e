/*
 * Applies the publish outcome codes sent by PublishBlogTask to FriendCircleNewSendImgTxtActivity,
 * and also refreshes the image adapter on codes 5 and 6. Codes 0 to 4 first call stopPro(1L); 0
 * opens the share screen and closes the activity, while 1 to 4 each show a toast. The shared
 * selection lists in ImageSelectionHolder are cleared only on success.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.Fc_ShareActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.application.MyApplication;

public class SendResultHandler extends Handler {
    final FriendCircleNewSendImgTxtActivity activity;

    public SendResultHandler(FriendCircleNewSendImgTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.stopPro(1L);
                Intent intent = new Intent();

                // uploadTask is the SourceDynamic that PublishBlogTask filled before publishing;
                // it goes both to Fc_ShareActivity and back to the caller with result code 17.
                if (null != ImageSelectionHolder.uploadTask) {
                    Intent shareIntent = new Intent(activity, Fc_ShareActivity.class);
                    // text-only posts have no selected image
                    if (!ImageSelectionHolder.selectedList.isEmpty()) {
                        shareIntent.putExtra("imagePath", ImageSelectionHolder.selectedList.get(0).imagePath);
                    }
                    shareIntent.putExtra("source_Dynamic", ImageSelectionHolder.uploadTask);
                    activity.startActivity(shareIntent);
                    intent.putExtra("source_Dynamic", ImageSelectionHolder.uploadTask);
                    activity.setResult(17, intent);
                }
                // The selection lists are static, so without this they would still hold this
                // post's pictures after the activity finishes.
                ImageSelectionHolder.selectedList.clear();
                ImageSelectionHolder.selectedImages.clear();
                activity.finish();
                activity.finish();

                break;
            case 1:
                activity.stopPro(1L);
                // A failure after the request, here and in case 4, also empties selectedPaths,
                // while cases 2 and 3 keep it.
                activity.selectedPaths.clear();
                activity.toastToMessage(R.string.fc_imgtxt_send_fails);
                break;
            case 2:
                activity.stopPro(1L);
                activity.toastToMessage(R.string.fc_imgtxt_content_cannotnull);
                break;
            case 3:
                activity.stopPro(1L);
                activity.toastToMessage(R.string.fc_check_network);
                break;
            case 4:
                activity.stopPro(1L);
                activity.selectedPaths.clear();
                activity.toastToMessage(R.string.fc_server_is_bug);
                break;
            case 5:
                // The adapter may not exist yet, so both refresh cases check it for null.
                if (FriendCircleNewSendImgTxtActivity.getImageAdapter(activity) != null) {
                    FriendCircleNewSendImgTxtActivity.getImageAdapter(activity).notifyDataSetChanged();
                }
                break;
            case 6:
                if (FriendCircleNewSendImgTxtActivity.getImageAdapter(activity) != null) {
                    FriendCircleNewSendImgTxtActivity.getImageAdapter(activity).notifyDataSetChanged();
                }
                int myAuthor = MyApplication.getInstance().settings.getFcAuthor();
                // A value of 0 shows fc_set_allpub, 1 shows fc_set_orgpub, and any other value
                // shows fc_set_attention_pub.
                if (myAuthor == 0) {
                    FriendCircleNewSendImgTxtActivity.getDescText(activity).setText(activity.getResources().getString(R.string.fc_set_allpub));
                } else if (myAuthor == 1) {
                    FriendCircleNewSendImgTxtActivity.getDescText(activity).setText(activity.getResources().getString(R.string.fc_set_orgpub));
                } else {
                    FriendCircleNewSendImgTxtActivity.getDescText(activity).setText(activity.getResources().getString(R.string.fc_set_attention_pub));
                }

                break;
        }
    }
}
