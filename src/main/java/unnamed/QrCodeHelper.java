package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.HeadBitmapData;

/** The user's head picture beside the QR code entry of the "me" page. */
public class QrCodeHelper {

    /** The stored head picture of the number, else the default head. */
    public static void loadHeadImage(ImageView view, String mobile) {
        Bitmap bitmap = HeadBitmapData.getInstance().loadHeadBitmap(mobile, false, null);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.qmen);
        }
    }
}
