/*
 * Binds a list of user comments to rows that show a name, avatar, rating, time and text, reusing
 * inflated views through a holder. The adapter keeps the list reference it is given, so later
 * changes to that list appear after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<AppComment> comments;

    public CommentListAdapter(Context context,
                              ArrayList<AppComment> pals) {
        this.context = context;
        this.comments = pals;
    }

    public int getCount() {
        return comments.size();
    }

    public Object getItem(int position) {
        return getComment(position);
    }

    /**
     * Typed form of getItem. Both read the same list and throw for a position outside it.
     */
    public AppComment getComment(int position) {
    	return comments.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.comment_list_item, null);
            holder = new CommentViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.star_ratingbar);
            holder.avatar = (MsgRoundAngleImageView) convertView.findViewById(R.id.avater);

            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);

        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        
        AppComment comment = comments.get(position);
        
        // anonymous must not be null, because equals is called on it. A value of "1" shows the
        // anonymous label even when a nickname exists.
        if (comment.anonymous.equals("1")) {
        	holder.nameView.setText(R.string.anonymous_user);
        } else {
            if (!StringUtils2.isEmpty(comment.nickname)) {
            	holder.nameView.setText(comment.nickname);
            } else {
            	// With no nickname, the name is looked up from the user id through
            	// DisplayNameResolver.
            	holder.nameView.setText(new DisplayNameResolver(context).resolveName(comment.userId, true, false));
            }  
        }
        
        // Without a user id the avatar is not loaded, so a recycled row keeps the previous avatar.
        if (!StringUtils2.isEmpty(comment.userId)) {
            holder.avatar.loadHead(comment.userId, comment.nickname);
        }        
        // An empty rating leaves the bar at the recycled row's value. A rating that is not a
        // number makes parseFloat throw.
        if (!StringUtils2.isEmpty(comment.rating)) {
        	holder.ratingBar.setRating(Float.parseFloat(comment.rating));
        }
        holder.timeView.setText(comment.time);
        holder.contentView.setText(comment.content);

        return convertView;
    }

    static class CommentViewHolder {
        TextView nameView;
        RatingBar ratingBar;
        MsgRoundAngleImageView avatar;
        TextView timeView;
        TextView contentView;
    }
}
