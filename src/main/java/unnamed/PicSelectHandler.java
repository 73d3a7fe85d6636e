/*
 * Handles UI messages for the preview-or-select screen. Message 0 toasts the selection limit.
 * Message 1 writes the selected count against the select limit into the count view. Message 2
 * writes the 1-based position over the list size into the page view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public class PicSelectHandler extends Handler {
    final Fc_PicPreviewOrSelectActivity activity;
    
    public PicSelectHandler(Fc_PicPreviewOrSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The limit text uses the select activity's static maxSelectCount rather than
                // getSelectLimit.
                String message = String.format(activity.getResources().getString(R.string.fc_message_limit_num), FriendCicleSelectImageActivity.maxSelectCount);
                activity.toastToMessage(message);
                break;
            case 1:
                int totalImage = 0;
                // msg.obj must be a String. An empty one means zero, and a non-numeric one makes
                // parseInt throw.
                String count = (String) msg.obj;
                if (Fc_PicPreviewOrSelectActivity.getImageList(activity) != null) {
                    totalImage = Fc_PicPreviewOrSelectActivity.getImageList(activity).size();
                }
                int selectCount = 0;
                if (!StringUtils2.isEmpty(count)) {
                    selectCount = Integer.parseInt(count);
                }
                // In preview mode, the count view is not touched.
                if (!"preview".equals(Fc_PicPreviewOrSelectActivity.getMode(activity))) {
                    String splitWrite = String.format(activity.getResources().getString(R.string.fc_message_select_imagenum),
                            selectCount, Fc_PicPreviewOrSelectActivity.getSelectLimit(activity));
                    Fc_PicPreviewOrSelectActivity.getCountView(activity).setText(splitWrite);
                }
                break;
            case 2:
                // Example: index 1 with 5 images reads 2/5. The image list must be non-null here.
                Fc_PicPreviewOrSelectActivity.getPageView(activity).setText((Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity) + 1) + "/"
                        + Fc_PicPreviewOrSelectActivity.getImageList(activity).size());
                break;
            
            default:
                break;
        }
    }
}
