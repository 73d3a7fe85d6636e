/*
 * Click handler that opens a CameraHelper for the friend-circle activity; each click builds and
 * shows a new helper.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class BackgroundClick implements View.OnClickListener {
    final FriendCircleActivity activity;

    public BackgroundClick(FriendCircleActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        CameraHelper c = new CameraHelper(activity);
        c.show();
    }
}
