/*
 * Opens FriendCircleActivity when clicked. It first empties both shared ImageSelectionHolder
 * collections so the new screen starts with no chosen images, and starts the activity from the
 * application context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.app.im.ui.IMListView;
import com.ralreno.oncon.application.MyApplication;

public class FriendCircleClickListener implements View.OnClickListener {

    final IMListView view;

    public FriendCircleClickListener(IMListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ImageSelectionHolder.selectedImages.clear();
        ImageSelectionHolder.selectedList.clear();
        Intent intent = new Intent(MyApplication.getInstance(), FriendCircleActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android rejects the start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
