/*
 * Shows a list of merchants with a follow toggle and turns each follow or unfollow tap into a
 * server request whose reply updates the list. Each row's icon gets its own FollowClickListener. A
 * tap on an unfollowed merchant sends the request at once; a tap on a followed one stores
 * pendingPosition and opens the action sheet, whose cancel action sends the unfollow request.
 * Replies come back through FollowResultCallback as message 1000 on FollowHandler, which either
 * drops the row or flips its followStatus and redraws. The context must be an Activity, because
 * the constructor casts it to build the action sheet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

public class BusiListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Merchant> items = new ArrayList<Merchant>();
    /**
     * Index of the followed merchant whose action sheet is open. FollowClickListener sets it
     * before showing the sheet, and CancelFollowClickListener reads it. It stays -1 until a
     * followed row is tapped.
     */
    int pendingPosition = -1;

    ActionSheet actionMenu;
    /**
     * Created along with the adapter, so it uses the Looper of the thread that builds the adapter.
     * Replies posted to it are handled on that thread, where the list and the views may be
     * changed.
     */
    FollowHandler handler = new FollowHandler();

    /**
     * When true, a successful request removes the merchant from the list instead of toggling its
     * follow state.
     */
    private boolean removeMode;

    public BusiListAdapter(Context context, ArrayList<Merchant> list, boolean removeMode) {
        this.context = context;
        this.items = list;
        this.removeMode = removeMode;
        // The sheet has a single action. Its listener reads pendingPosition, so that field must be
        // set before the sheet is shown.
        this.actionMenu = new ActionSheet((Activity) context);
        actionMenu.addAction(R.string.cancel_attention,
                new CancelFollowClickListener(this), false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.busi_list_item, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.busi_head_img);
            holder.followStatus = (ImageView) convertView.findViewById(R.id.busi_follow_status);
            holder.nameView = (TextView) convertView.findViewById(R.id.busi_name);
            holder.distanceView = (TextView) convertView.findViewById(R.id.busi_distance);
            holder.descView = (TextView) convertView.findViewById(R.id.busi_desc);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.busi_rating);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader4.loadImage(context, items.get(position).headUrl, "", R.drawable.default_busi_logo, holder.headImage);
        // A followStatus of "1" means followed throughout this adapter. Any other value, null
        // included, shows the not-followed icon.
        if ("1".equals(items.get(position).followStatus)) {
            holder.followStatus.setImageResource(R.drawable.busi_follow_followed);
        } else {
            holder.followStatus.setImageResource(R.drawable.busi_follow_normal);
        }
        holder.nameView.setText(items.get(position).name);
        // An empty distance clears whatever text the recycled row already showed.
        if (!TextUtils.isEmpty(items.get(position).distance)) {
            holder.distanceView.setText(items.get(position).distance);
        } else {
            holder.distanceView.setText("");
        }
        holder.descView.setText(items.get(position).desc);
        // Without a rating the bar keeps whatever value the recycled row last showed. A rating
        // that is not a number makes parseFloat throw.
        if (!TextUtils.isEmpty(items.get(position).rating)) {
            holder.ratingBar.setRating(Float.parseFloat(items.get(position).rating));
        }
        // A new listener is made on every bind and captures this row's position, so a recycled
        // view always acts on the item it currently shows.
        holder.followStatus.setOnClickListener(new FollowClickListener(this, position));

        return convertView;
    }

    /**
     * The callback keeps the position from the moment of the request, and the reply is applied to
     * whatever item sits at that index when it arrives. followStatus is the state being asked for:
     * "1" to follow, "0" to cancel.
     */
    final void sendFollowRequest(String id, String followStatus, int position) {
        AccountRequester requester = new AccountRequester(context, new FollowResultCallback(this, position));
        requester.deleteSettings(id, followStatus);
    }

    static class ViewHolder {

        ImageView headImage;
        ImageView followStatus;
        TextView nameView;
        TextView distanceView;
        TextView descView;
        RatingBar ratingBar;
    }

    class FollowHandler extends Handler {
        private FollowHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by FollowResultCallback, with the row index in arg1 and the ApiResult in
                // obj.
                case 1000:
                    try {
                        ApiResult result = (ApiResult) msg.obj;
                        int position = msg.arg1;
                        // Status "0" is success. "1" and "2" show the fail and request-parameter
                        // messages, and any other status is ignored without a message.
                        if ("0".equals(result.getStatus())) {
                            if (removeMode) {
                                // Removing shifts every later index down by one;
                                // notifyDataSetChanged rebinds the rows so their listeners pick up
                                // the new positions.
                                items.remove(position);
                                BusiListAdapter.this.notifyDataSetChanged();

                            } else {

                                // Success flips the stored state instead of setting the requested
                                // one: "1" becomes "0", and anything else becomes "1".
                                if ("1".equals(items.get(position).followStatus)) {
                                    items.get(position).followStatus = "0";
                                    BusiListAdapter.this.notifyDataSetChanged();

                                } else {
                                    items.get(position).followStatus = "1";
                                    BusiListAdapter.this.notifyDataSetChanged();
                                }
                            }

                        } else if ("1".equals(result.getStatus())) {

                            // A BaseActivity shows the message through its own helper; any other
                            // context falls back to a long Toast.
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).toastToMessage(R.string.fail);

                            } else {
                                Toast.makeText(context, context.getString(R.string.fail), Toast.LENGTH_LONG)
                                        .show();
                            }

                        } else if ("2".equals(result.getStatus())) {

                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).toastToMessage(R.string.req_param_error);

                            } else {
                                Toast.makeText(context, context.getString(R.string.req_param_error), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }

                    } catch (Exception e) {

                        // Any exception, such as a failed cast or an index outside the list, is
                        // shown to the user with its message instead of being thrown on.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).toastToMessage("Exception!!!!! " + e.getMessage());

                        } else {
                            Toast.makeText(context, "Exception!!!!! " + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                    break;
            }
        }

    }
}
