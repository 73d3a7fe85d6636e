package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.camera.AlbumAty;
import com.ralreno.camera.AlbumItemAty;
import com.ralreno.camera.CameraIMActivity;

/**
 * Album grid tap: an untagged cell opens the camera; a cell tagged with a path opens that item.
 */
public class CameraAlbumItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumAty activity;

    public CameraAlbumItemClickListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A tap that yields no view does nothing.
        if (v == null) {
            return;
        }
        // An empty tag counts the same as no tag.
        if (v.getTag() == null || StringUtils2.isEmpty(v.getTag().toString())) {
            Intent intent = new Intent(activity, CameraIMActivity.class);
            // The result comes back to the album with request code 200102.
            activity.startActivityForResult(intent, 200102);
        } else {
            // The item opens without waiting for a result; the tag text is its path.
            Intent itemIntent = new Intent(activity, AlbumItemAty.class);
            itemIntent.putExtra("path", v.getTag().toString());
            activity.startActivity(itemIntent);
        }
    }
}
