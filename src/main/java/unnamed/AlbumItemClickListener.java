/*
 * Handles a tap in the album popup. It closes the popup and replaces the shared image list with
 * the tapped bucket's images. It then posts two messages to the activity's handler: what 7
 * carrying the bucket name, and then what 4. In SelectHandler, 7 shows an album name and 4
 * refreshes the grid adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;

import java.util.Collections;
import java.util.List;

public class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final FriendCicleSelectImageActivity activity;
    public AlbumItemClickListener(FriendCicleSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The popup is dismissed first, so it closes even when the tapped bucket turns out to be
        // empty.
        FriendCicleSelectImageActivity.getAlbumPopup(activity).dismiss();
        List<ImageItem> list = FriendCicleSelectImageActivity.getBucketList().get(i).imageList;
        // A null or empty bucket returns here, so the grid keeps showing the images it had.
        if (list == null || list.size() <= 0) {
            return;
        }
        FriendCicleSelectImageActivity.getImageList().clear();
        // Only buckets other than the all-images one are sorted. The sort reorders the bucket's
        // own list in place, newest first, before it is copied.
        if (!activity.getResources().getString(R.string.fc_all_image).equals(FriendCicleSelectImageActivity.getBucketList().get(i).bucketName)) {
            Collections.sort(list, new ImageTimeComparator(this));
        }
        // The elements are copied into the shared list, so the bucket's list and the shared list
        // stay separate objects.
        FriendCicleSelectImageActivity.getImageList().addAll(list);
        String bName = FriendCicleSelectImageActivity.getBucketList().get(i).bucketName;
        activity.handler.obtainMessage(7, bName).sendToTarget();
        activity.handler.sendEmptyMessage(4);
    }
}
