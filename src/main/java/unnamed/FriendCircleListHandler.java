/*
 * Updates FriendCircleListView's header on this handler's thread. Code 0 sets the header's top
 * padding from the Integer in obj. Code 1 takes an ApiResult and, when the status is "0", shows a
 * female or male icon based on the sex field in its JSON data.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

import org.json.JSONObject;

public class FriendCircleListHandler extends Handler {
    final FriendCircleListView listView;

    public FriendCircleListHandler(FriendCircleListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // For example, obj 30 sets the top padding to 30 pixels and the other sides to 0.
                int padding = ((Integer) msg.obj).intValue();
                FriendCircleListView.getHeaderView(this.listView).setPadding(0, padding, 0, 0);
                if (padding == 0) {
                    FriendCircleListView.getHeaderView(this.listView).setPadding(0, 0, 0, 0);
                }
            // Case 0 falls through to here and ends.
            default:
                break;
            case 1:
                ApiResult result = (ApiResult) msg.obj;
                // A null result, or any status other than "0", leaves the header as it is.
                if (result != null && "0".equals(result.getStatus())) {
                    try {
                        JSONObject data = (JSONObject) result.getData();
                        // sex "0" shows the female icon and "1" the male icon. Any other value, or
                        // a missing key, leaves the icon's visibility unchanged.
                        if (data.has("sex")) {
                            if ("0".equals(data.getString("sex"))) {
                                FriendCircleListView.getHeaderSex(this.listView).setVisibility(View.VISIBLE);
                                FriendCircleListView.getHeaderSex(this.listView).setImageResource(R.drawable.ic_female);
                            } else {
                                boolean isMale = "1".equals(data.getString("sex"));
                                if (isMale) {
                                    FriendCircleListView.getHeaderSex(this.listView).setVisibility(View.VISIBLE);
                                    FriendCircleListView.getHeaderSex(this.listView).setImageResource(R.drawable.ic_male);
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
            }
    }
}
