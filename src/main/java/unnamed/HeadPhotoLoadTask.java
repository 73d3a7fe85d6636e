/*
 * Loads a user's large avatar on a background thread and shows it in the activity's head image
 * view. A file already in the avatar cache is decoded directly. Otherwise the photo is requested
 * from the service and saved through the cache, which returns the bitmap. The bitmap field carries
 * the result from doInBackground to onPostExecute, which shows a default drawable when nothing was
 * loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.HeadBigActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadPhotoLoadTask extends AsyncTask {

    /**
     * Written in doInBackground and read in onPostExecute. It stays null when no cached file
     * exists and the service gives nothing usable.
     */
    private Bitmap bitmap;
    final HeadBigActivity activity;
    final String userId;

    public HeadPhotoLoadTask(HeadBigActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;

    }

    @Override
    protected Object doInBackground(Object[] params) {
            String path = AvatarCache.getInstance().getBigHeadPath(userId);
            if (new File(path).exists()) {
                bitmap = BitmapFactory.decodeFile(path);
                // The cached file is decoded and shown first, and the cache is still asked to
                // fetch the server copy after that.
                AvatarCache.getInstance().fetchBigHeadFromServer(userId);
            } else {
                JSONObject resultObject;
                OnconServiceClient osc = new OnconServiceClient(MyApplication
                        .getInstance().getApplicationContext());

                resultObject = osc.queryContactPhotoSmall(userId,
                        "1", AccountManager.getInstance().getUserId());

                if (resultObject != null) {
                    try {
                        String status = resultObject.getString("status");
                        // Only status "0" yields a bitmap. Any other status, a null response or a
                        // JSONException leaves bitmap null, so the default image is shown.
                        if ("0".equals(status)) {
                            bitmap = AvatarCache.getInstance()
                                    .saveBigBitmap(userId,
                                            resultObject
                                                    .getString("photo_content"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (bitmap != null) {
            activity.headImageView.setImageBitmap(bitmap);
        } else {
            activity.headImageView.setImageResource(R.drawable.qmen);
        }
    }
}
