package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.EnterData;

import java.util.ArrayList;

/**
 * The merchants (EnterData) of a list, in the merchant row: logo, follow state, name, distance,
 * description and score. A tap on the follow icon follows or unfollows the merchant; in remove
 * mode (the user's own merchants) an unfollowed merchant leaves the list, and the empty listener
 * hears when none is left.
 */
public class BusinessListAdapter extends BaseAdapter {

    public interface OnEmptyListener {
        void onEmpty();
    }

    private final Context context;
    private final ArrayList<EnterData> items;
    private final boolean removeMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnEmptyListener onEmptyListener;

    public BusinessListAdapter(Context context, ArrayList<EnterData> items, boolean removeMode) {
        this.context = context;
        this.items = items;
        this.removeMode = removeMode;
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        this.onEmptyListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // The click listener below keeps this item, not the position, so it still acts on the
        // right merchant after another row has been removed.
        final EnterData data = items.get(position);
        ImageLoader4.loadImage(context, data.enter_backgroud_img, "", R.drawable.default_busi_logo, holder.headImage);
        // "1" means followed; any other value, null included, shows the normal icon.
        holder.followStatus.setImageResource("1".equals(data.is_attention)
                ? R.drawable.busi_follow_followed : R.drawable.busi_follow_normal);
        holder.nameView.setText(data.enter_name);
        holder.distanceView.setText(data.enter_location_distance == null ? "" : data.enter_location_distance);
        holder.descView.setText(data.enter_description);
        // An empty or unreadable score shows as 0 stars.
        float score = 0;
        if (!TextUtils.isEmpty(data.enter_score)) {
            try {
                score = Float.parseFloat(data.enter_score);
            } catch (NumberFormatException e) {
                score = 0;
            }
        }
        holder.ratingBar.setRating(score);
        // Set again on every bind because a recycled row would otherwise act on the merchant it
        // showed before.
        holder.followStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(data, !"1".equals(data.is_attention));
            }
        });
        return convertView;
    }

    /** Follows ("1") or unfollows ("0") the merchant; the row follows the server's answer. */
    private void follow(final EnterData data, final boolean follow) {
        final String status = follow ? "1" : "0";
        new AccountRequester(context, new AccountRequester.ResultCallback() {
            @Override
            public void onResult(final ApiResult result) {
                // Posted to the main looper, as the list and the adapter may only be changed on
                // the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status "0" is success. "2" shows the parameter-error message; any other
                        // status, or no result, shows the generic failure.
                        if (result != null && "0".equals(result.getStatus())) {
                            // In remove mode an unfollowed merchant leaves the list. Otherwise
                            // only its flag changes, so the icon flips.
                            if (removeMode && !follow) {
                                items.remove(data);
                            } else {
                                data.is_attention = status;
                            }
                            notifyDataSetChanged();
                        } else if (context instanceof com.ralreno.oncon.activity.BaseActivity) {
                            ((com.ralreno.oncon.activity.BaseActivity) context).toastToMessage(
                                    result != null && "2".equals(result.getStatus()) ? R.string.req_param_error : R.string.fail);
                        }
                    }
                });
            }
        }).deleteSettings(data.enter_code, status);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Fires on every refresh while the list is empty, including the first one of a list that
        // starts empty, not only after the last removal.
        if (getCount() == 0 && onEmptyListener != null) {
            onEmptyListener.onEmpty();
        }
    }

    static class ViewHolder {
        ImageView headImage;
        ImageView followStatus;
        TextView nameView;
        TextView distanceView;
        TextView descView;
        RatingBar ratingBar;
    }
}
