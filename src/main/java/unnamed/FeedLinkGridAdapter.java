package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * The grid of the users who liked a feed: one head image per like, by the liker's phone. Rows are
 * 48dp high, six to a row (FeedLikeUserDetailLayout sizes the grid that way).
 */
public class FeedLinkGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SourceUp> users;

    public FeedLinkGridAdapter(Context context, ArrayList<SourceUp> users) {
        this.context = context;
        // A null list is treated as empty, so the grid shows nothing.
        this.users = users == null ? new ArrayList<SourceUp>() : users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadImageView head;
        // Only a recycled HeadImageView is reused; any other view is replaced.
        if (convertView instanceof HeadImageView) {
            head = (HeadImageView) convertView;
        } else {
            head = new HeadImageView(context);
            // 40dp heads fit inside the 48dp rows; e.g. at density 2.0 this is 80px.
            int size = DensityUtil.dpToPx(context, 40);
            head.setLayoutParams(new AbsListView.LayoutParams(size, size));
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every call, because a recycled view may show another user.
        SourceUp user = users.get(position);
        // A null entry sets a null mobile on the head.
        head.setMobile(user == null ? null : user.phone);
        return head;
    }
}
