/*
 * Holds the compose activity for an ApiHelper.ApiCallback. It declares no callback methods of its
 * own.
 */
package unnamed;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

public class SendActivityListener implements ApiHelper.ApiCallback {

    final FriendCircleNewSendImgTxtActivity activity;
    public SendActivityListener ( FriendCircleNewSendImgTxtActivity activity) {
        this.activity = activity;
    }

}
