package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.Fc_ShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

/**
 * Once authorization succeeds, builds and sends the share with the given text and, if set, the
 * activity's image.
 */
public class FcShareAuthListener implements UMAuthListener {

    final Fc_ShareActivity activity;
    final String text;
    /**
     * The shared text is this text followed by the sharefrom_sina string.
     */
    public FcShareAuthListener( Fc_ShareActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // The share is built only after authorization completes, so a share never starts without
        // it.
        ShareAction action = new ShareAction(activity).setPlatform(share_media)
                .setCallback(new ShareResultListener(this))
                .withText(text + activity.getString(R.string.sharefrom_sina));
        // Without an image path, only the text is shared.
        if (!TextUtils.isEmpty(Fc_ShareActivity.getImagePath(activity))) {
            // The image is decoded from the file at full size each time a share starts.
            Bitmap bitmap = BitmapFactory.decodeFile(Fc_ShareActivity.getImagePath(activity));
            // decodeFile returns null for a file it cannot read, and that null goes into the
            // UMImage as is.
            action.withMedia(new UMImage(activity, bitmap)).share();
        } else {
            action.share();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // A failed or cancelled authorization only shows a toast; nothing is shared.
        Toast.makeText(activity, "Authorize fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Toast.makeText(activity, "Authorize cancel", Toast.LENGTH_SHORT).show();
    }
}
