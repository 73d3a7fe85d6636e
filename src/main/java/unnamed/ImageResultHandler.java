package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Takes a new head picture that comes back to a screen: the crop written to the result's uri, or,
 * when the result carries none, the first picture chosen in the album picker (left in
 * FcEnterCache). The picture is shown in the view and uploaded as the user's avatar.
 */
public class ImageResultHandler {

    private final Activity activity;

    private ImageResultHandler(Activity activity) {
        this.activity = activity;
    }

    public static ImageResultHandler from(Activity activity) {
        return new ImageResultHandler(activity);
    }

    /**
     * @param previous the picture shown so far; it is recycled once the new one is read
     */
    public void handle(int requestCode, Bitmap previous, Intent data, ImageView view) {
        Bitmap bitmap = null;
        try {
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else if (!FcEnterCache.selectedItems.isEmpty()) {
                String path = FcEnterCache.selectedItems.get(0).path;
                FcEnterCache.selectedItems.clear();
                bitmap = DensityUtil.decodeScaledBitmap(path, true);
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        if (bitmap == null) {
            return;
        }
        if (previous != null && previous != bitmap && !previous.isRecycled()) {
            previous.recycle();
        }
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        new ContactManager(activity).uploadAvatar(bitmap);
    }
}
