/*
 * Handles the same two-item menu for a network image shown in the batch pager. It finds the
 * current page's view through the activity's page list and current index. Item 0 works on a cached
 * local copy and item 1 on the remote URL.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_NetImageView;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.io.File;

public class ImageBatchMenuListener implements DialogInterface.OnClickListener {
    final Fc_ImageBatchShowActivity activity;
    public ImageBatchMenuListener(Fc_ImageBatchShowActivity activity) { this.activity = activity; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            PhotoInfo fileTransferInfo =
                    ((Fc_NetImageView) Fc_ImageBatchShowActivity.getPageViews(activity).get(Fc_ImageBatchShowActivity.getCurrentIndex(activity))).imageInfo;
            if (fileTransferInfo != null && fileTransferInfo.name != null && fileTransferInfo.size != null) {
                // The cached copy is looked up by file name under the app image directory. Size
                // must be set too, but only the name forms the path.
                String cacheFilePath = AppConstants.imageDir + fileTransferInfo.name;
                File target = new File(cacheFilePath);
                // If no cached file exists, the copy does nothing and no screen opens.
                if (target.exists()) {
                    ClipboardUtil.setText(activity, cacheFilePath);
                    Intent i = new Intent(activity, ContactMsgCenterActivity.class);
                    i.putExtra("launch", 20);
                    activity.startActivity(i);
                }
            }
        } else if (which == 1) {
            String downloadUrl = ((Fc_NetImageView) Fc_ImageBatchShowActivity.getPageViews(activity).get(Fc_ImageBatchShowActivity.getCurrentIndex(activity))).imageUrl;
            // Saving needs a non-empty URL; a null or empty URL is skipped.
            if (!TextUtils.isEmpty(downloadUrl)) {
                DensityUtil.saveImage(activity, downloadUrl, DensityUtil.SAVE_ACTION);
            }
        }
    }
}
