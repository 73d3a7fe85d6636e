/*
 * Binds entries for the "more" menu to rows of an icon and a label. The row's look depends on the
 * entry's type: built-in "onconme" entries map four fixed action strings to bundled icons and
 * string resources, while "native", "web" and "plugin" entries with a name load their icon from
 * iconUrl and show that name. Any other entry hides its row. Errors during binding are logged and
 * the row is still returned.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class MoreItemAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by every adapter method.
     */
    public ArrayList<AppInfo> items;

    public Context context;

    public MoreItemAdapter(Context context, ArrayList<AppInfo> items) {
        super();
        this.context = context;
        this.items = items;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a new row only when no recycled view is offered, storing its ViewHolder as the
        // view tag for later reuse.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.activity_more_item, null);
            holder = new ViewHolder();
            holder.container = (RelativeLayout) view
                    .findViewById(R.id.morefragment_rl);
            holder.icon = (ImageView) view
                    .findViewById(R.id.morefragment_iv);
            holder.label = (TextView) view
                    .findViewById(R.id.morefragment_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            AppInfo item = items.get(position);
            if (item != null) {
                holder.container.setVisibility(View.VISIBLE);
                // Built-in entries are matched on the exact action string; an action outside the
                // four listed changes neither icon nor label.
                if ("onconme".equals(item.type)) {
                    if ("oncon/me/advice"
                            .equals(item.action)) {

                        holder.icon
                                .setImageResource(R.drawable.ic_more_advice);
                        holder.label.setText(context
                                .getString(R.string.my_question));
                    } else if ("oncon/me/myfavorites"
                            .equals(item.action)) {
                        holder.icon
                                .setImageResource(R.drawable.ic_more_mydoc);
                        holder.label.setText(context
                                .getString(R.string.my_coll));
                    } else if ("oncon/me/settings"
                            .equals(item.action)) {
                        holder.icon
                                .setImageResource(R.drawable.ic_more_setting);
                        holder.label.setText(context
                                .getString(R.string.setting));
                    } else if ("oncon/me/tellfriends"
                            .equals(item.action)) {
                        holder.icon
                                .setImageResource(R.drawable.ic_telfriend);
                        holder.label.setText(context
                                .getString(R.string.tell_friend));
                    }
                } else if ("native"
                        .equals(item.type) && !StringUtils2.isEmpty(item.name)) {
                    // Named native entries load the icon from iconUrl, passing ic_more_advice as
                    // the drawable resource argument; an empty or missing name falls through to
                    // the hidden case.
                    ImageLoader4.loadImage(context, item.iconUrl, "",
                            R.drawable.ic_more_advice, holder.icon);
                    holder.label.setText(item.name);
                } else if ("web"
                        .equals(item.type) && !StringUtils2.isEmpty(item.name)) {
                    // Web entries are bound exactly like native ones, as are plugin entries below.
                    ImageLoader4.loadImage(context, item.iconUrl, "",
                            R.drawable.ic_more_advice, holder.icon);
                    holder.label.setText(item.name);
                } else if ("plugin"
                        .equals(item.type) && !StringUtils2.isEmpty(item.name)) {
                    ImageLoader4.loadImage(context, item.iconUrl, "",
                            R.drawable.ic_more_advice, holder.icon);
                    holder.label.setText(item.name);
                } else {
                    // Hides the container; it is made visible again when the row is rebound
                    // to another item.
                    holder.container.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Catches any binding failure, including an out-of-range position, logs it under the
            // app tag, and the row is still returned.
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
        return view;
    }

    /**
     * Caches a row's container, icon and label views.
     */
    static class ViewHolder {
        RelativeLayout container;
        ImageView icon;
        TextView label;
    }

}
