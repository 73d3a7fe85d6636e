/*
 * Opens WebViewActivity, passing the publish-topic string and AppConstants.PUBLISH_TOPIC_URL as
 * the "title" and "url" extras, then dismisses the activity's publish popup once the launch has
 * been requested.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class PublishTopicClickListener implements View.OnClickListener {
    final FriendCircleActivity activity;

    public PublishTopicClickListener(FriendCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getResources().getString(R.string.publish_topic));
        intent.putExtra("url", AppConstants.PUBLISH_TOPIC_URL);
        activity.startActivity(intent);
        FriendCircleActivity.getPublishPopup(activity).dismiss();
    }

}
