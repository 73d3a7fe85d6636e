/*
 * Applies updates to a DomianListView: what 0 sets the header's top padding from an Integer, and
 * what 1 reads the ApiResult posted by DomianInfoFetchThread to show the sex icon and the enter
 * name. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.DomianListView;

import org.json.JSONObject;

public class DomianListViewHandler extends Handler {
    final DomianListView listView;

    public DomianListViewHandler(DomianListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                // msg.obj must be an Integer; e.g. 120 gives a 120-pixel top padding, with the
                // left, right and bottom padding kept at 0.
                int visibleHeight = (Integer) msg.obj;
                DomianListView.getHeaderView(listView).setPadding(0, visibleHeight, 0, 0);

                if (visibleHeight == 0) {
                    DomianListView.getHeaderView(listView).setPadding(0, 0, 0, 0);
                }

                break;
            case 1:
                ApiResult apiResult = (ApiResult) msg.obj;
                // Only status "0" changes any views, and anything else leaves the sex and
                // enter-name views as they were.
                if ("0".equals(apiResult.getStatus())) {
                    try {
                        // Any exception in this block, such as a failed cast or a missing value,
                        // is caught and drops the rest of the update.
                        JSONObject json = (JSONObject) apiResult.getData();
                        if (json.has("sex")) {
                            // A sex of "0" shows the female icon and "1" the male icon; other
                            // values leave the sex view untouched.
                            if ("0".equals(json.getString("sex"))) {
                                DomianListView.getSexView(listView).setVisibility(View.VISIBLE);
                                DomianListView.getSexView(listView).setImageResource(R.drawable.ic_female);
                            } else if ("1".equals(json.getString("sex"))) {
                                DomianListView.getSexView(listView).setVisibility(View.VISIBLE);
                                DomianListView.getSexView(listView).setImageResource(R.drawable.ic_male);
                            }
                        }
                        if (json.has("enter_name")) {
                            // The icon and the name text are shown together, and only when
                            // enter_name is present.
                            DomianListView.getEnterNameIconView(listView).setVisibility(View.VISIBLE);
                            DomianListView.getEnterNameView(listView).setVisibility(View.VISIBLE);
                            DomianListView.getEnterNameView(listView).setText(json.getString("enter_name"));
                        }
                    } catch (Exception e) {

                    }
                }

                break;
            default:
                break;
        }
    }
}
