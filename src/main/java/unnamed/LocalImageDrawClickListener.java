/*
 * Opens the photo editor on the bound local image and waits for its result in the hosting
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.photoedit.activity.PhotoEditActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

public class LocalImageDrawClickListener implements View.OnClickListener {
    final Fc_LocalImageView view;
    public LocalImageDrawClickListener(Fc_LocalImageView view) { this.view = view; }
    
    @Override
    public void onClick(View v) {
        Intent com = new Intent();
        com.setClass(view.getContext(), PhotoEditActivity.class);
        // Requires a non-null imageItem and an Activity context, which the next line casts to; the
        // request code is 1000001.
        com.putExtra("BackgroundBitmapPath", view.imageItem.imagePath);
        ((Activity) view.getContext()).startActivityForResult(com, 1000001);
    }
}
