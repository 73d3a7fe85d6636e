/*
 * Handles a two-item dialog for the image file the batch activity points at. Item 0 copies the
 * file's path to the clipboard and opens the message center with launch extra 20. Item 1 saves the
 * image.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.io.File;

public class ImageBatchFileActionListener implements DialogInterface.OnClickListener {
    final Fc_ImageBatchShowActivity activity;
    public ImageBatchFileActionListener(Fc_ImageBatchShowActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        File target = new File(Fc_ImageBatchShowActivity.getFilePath(activity));
        // When the file is absent, neither item does anything.
        if (target.exists()) {
            // Item 0 copies the path as text, not the image data, before it starts the next
            // screen.
            if (which == 0) {
                // 复制图片
                ClipboardUtil.setText(activity, Fc_ImageBatchShowActivity.getFilePath(activity));
                // 通知发消息
                Intent i = new Intent(activity, ContactMsgCenterActivity.class);
                i.putExtra("launch", 20);
                activity.startActivity(i);
            } else if (which == 1) {
                // 保存图片
                DensityUtil.saveImage(activity, Fc_ImageBatchShowActivity.getFilePath(activity), DensityUtil.SAVE_ACTION);
            }
        }
    }
}
