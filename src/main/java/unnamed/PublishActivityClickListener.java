/*
 * Opens WebViewActivity, passing the publish-activity string and AppConstants.PUBLISH_ACTIVITY_URL
 * as the "title" and "url" extras, then dismisses the activity's publish popup once the launch has
 * been requested.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class PublishActivityClickListener implements View.OnClickListener {
    final FriendCircleActivity activity;

    public PublishActivityClickListener(FriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getResources().getString(R.string.publish_activity));
        intent.putExtra("url", AppConstants.PUBLISH_ACTIVITY_URL);
        activity.startActivity(intent);
        FriendCircleActivity.getPublishPopup(activity).dismiss();
    }

}
