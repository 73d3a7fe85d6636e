/*
 * Opens Fc_ImageBatchShowActivity at the tapped photo of a SourceDynamic. It passes the tap
 * position and the whole photo list, and starts the activity for a result with request code 20.
 * Taps do nothing when the dynamic has no photos.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.friendcircle.image.Fc_ImageBatchShowActivity;

public class ImageItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;
    private SourceDynamic dynamic;

    public ImageItemClickListener(Context context, SourceDynamic dynamic) {
        this.context = context;
        this.dynamic = dynamic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (dynamic.photos != null && dynamic.photos.size() > 0) {
            Intent shower = new Intent(context, Fc_ImageBatchShowActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("position", position);
            extras.putSerializable("photo_list", dynamic.photos);
            // The context given to the constructor must be an Activity, because the start call
            // below casts it.
            shower.putExtras(extras);
            ((Activity) context).startActivityForResult(
                    shower,
                    20);
        }
    }

}
