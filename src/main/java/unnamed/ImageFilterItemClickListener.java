/*
 * Applies the filter picked from the activity's filter list to the preview image.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.ImageFilterActivity;

public class ImageFilterItemClickListener implements AdapterView.OnItemClickListener {
    final ImageFilterActivity activity;
    final ImageFilterActivity.FilterAdapter adapter;

    public ImageFilterItemClickListener(ImageFilterActivity activity, ImageFilterActivity.FilterAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageFilterActivity.FilterItem item = adapter.getFilterItem(position);
        // The item named "原图" restores the unfiltered picture instead of running a filter. It
        // decodes the file at imagePath again and replaces the activity's bitmap with the result.
        if("原图".equals(item.getName())){
            activity.bitmap = BitmapFactory.decodeFile(activity.imagePath);
            ImageFilterActivity.getPreviewView(activity).setImageBitmap(activity.bitmap);
        }else{
            ImageFilter filter = item.getFilter();
            // Every other item passes its filter to a new FilterTask, which is an inner class of
            // the activity and so is created through the activity instance.
            activity.new FilterTask(activity, filter).execute();
        }
    }
}
