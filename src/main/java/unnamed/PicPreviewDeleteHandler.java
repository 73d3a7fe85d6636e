/*
 * Handles UI messages for the preview-or-delete screen. Message 0 toasts the selection limit.
 * Message 1 shows the selected count against the number to select. Message 2 shows the position
 * counter and refreshes the pager adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;

public class PicPreviewDeleteHandler extends Handler {
    final Fc_PicPreviewOrDeleteActivity activity;
    
    public PicPreviewDeleteHandler(Fc_PicPreviewOrDeleteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The limit text is formatted with the select activity's static maxSelectCount,
                // not with this screen's own number to select.
                String message = String.format(activity.getResources().getString(R.string.fc_message_limit_num), FriendCicleSelectImageActivity.maxSelectCount);
                activity.toastToMessage(message);
                break;
            case 1:
                int allCount = 0;
                // The count arrives as a string in msg.obj. An empty string counts as zero, and a
                // non-numeric one makes parseInt throw.
                String count = (String) msg.obj;
                if (Fc_PicPreviewOrDeleteActivity.getImageList(activity) != null) {
                    allCount = Fc_PicPreviewOrDeleteActivity.getImageList(activity).size();
                }
                int selectedCount = 0;
                if (!StringUtils2.isEmpty(count)) {
                    selectedCount = Integer.parseInt(count);
                }
                // In the preview channel, the count text is left unchanged.
                if (!"preview".equals(Fc_PicPreviewOrDeleteActivity.getChannel(activity))) {
                    String splitWrite = String.format(activity.getResources().getString(R.string.fc_message_select_imagenum),
                            selectedCount, Fc_PicPreviewOrDeleteActivity.getNeedSelect(activity));
                    Fc_PicPreviewOrDeleteActivity.getCountText(activity).setText(splitWrite);
                }
                break;
            case 2:
                // Shows a 1-based position, e.g. position 0 of 4 pages reads 1/4.
                Fc_PicPreviewOrDeleteActivity.getCountText(activity).setText(
                        (Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity) + 1) + "/" + Fc_PicPreviewOrDeleteActivity.getPageViews(activity).size());
                if (Fc_PicPreviewOrDeleteActivity.getAdapter(activity) != null) {
                    Fc_PicPreviewOrDeleteActivity.getAdapter(activity).notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
