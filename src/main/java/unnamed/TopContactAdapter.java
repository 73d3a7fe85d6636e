/*
 * Shows frequently contacted people with avatar, name, contact count and description, plus call
 * and message buttons. getView attaches four listeners that hold this adapter and the row
 * position. When tapped, they read items, context, nameResolver and dialRecorder from these
 * package-private fields, so they act on whatever item sits at that position at that moment. The
 * description starts collapsed to two lines on every bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public class TopContactAdapter extends BaseAdapter {

    /**
     * Package-private so the listeners can read it; replaced by setItems, not copied, and must be
     * non-null for getCount.
     */
    ArrayList<TopContact> items;
    Context context;

    /**
     * Built once from the context; supplies the row name when contactName is empty, and the
     * calling name for CallClickListener.
     */
    DisplayNameResolver nameResolver;
    /**
     * Used by CallClickListener to place calls to numbers that ImRegisterChecker reports as
     * registered.
     */
    CallHelper dialRecorder;

    public TopContactAdapter(Context context, ArrayList<TopContact> list) {
        this.context = context;
        items = list;

        nameResolver = new DisplayNameResolver(this.context);
        dialRecorder = new CallHelper(this.context);
    }

    public void setItems(ArrayList<TopContact> list) {
        this.items = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        TopContactViewHolder holder;
        // Only a fresh row is inflated and has its seven views looked up; a reused row returns its
        // cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_contact_list_item, null);
            holder = new TopContactViewHolder();
            holder.headImage = (HeadImageView) convertView.findViewById(R.id.top_headpic);
            holder.phoneButton = (ImageView) convertView.findViewById(R.id.top_func_phone);
            holder.messageButton = (ImageView) convertView.findViewById(R.id.top_func_message);
            holder.urlButton = (ImageView) convertView.findViewById(R.id.top_func_url);
            holder.nameView = (TextView) convertView.findViewById(R.id.top_name);
            holder.hotNumView = (TextView) convertView.findViewById(R.id.top_hotnum);
            holder.descView = (TextView) convertView.findViewById(R.id.top_desc);
            convertView.setTag(holder);
        } else {
            holder = (TopContactViewHolder) convertView.getTag();
        }

        holder.headImage.setMobile(items.get(position).contactMobile);
        // An empty contactName falls back to the name that nameResolver gives for the mobile
        // number.
        if (!TextUtils.isEmpty(items.get(position).contactName)) {
            holder.nameView.setText(items.get(position).contactName);
        } else {
            holder.nameView.setText(nameResolver.getDisplayName(items.get(position).contactMobile));
        }
        holder.hotNumView.setText(items.get(position).communicationTimes);

        //处理替换‘|||’为换行符
        String description = items.get(position).contactDesc;
        if (!TextUtils.isEmpty(description)) {
            // The pipes are escaped because | is the regex alternation operator. For example,
            // "Sales|||Support" becomes "Sales" and "Support" on two lines separated by CR LF.
            if (description.contains("|||")) {
                System.out.println("before:=====" + description);
                description = description.replaceAll("\\|\\|\\|", "\r\n");
                System.out.println("after:=====" + description);
                holder.descView.setText(description);
            } else {
                holder.descView.setText(description);
            }
        } else {
            // With no description, the row shows the top_contact_no_info string.
            holder.descView.setText(R.string.top_contact_no_info);
        }
        // Collapsing the view and clearing expanded on each bind keeps the flag in step with the
        // view, so a reused row always starts at two lines and the first tap expands it.
        holder.descView.setMaxLines(2);
        holder.descView.requestLayout();
        items.get(position).expanded = false;

        // New listeners are attached on every bind, so a reused row acts on its current position
        // rather than an earlier one.
        holder.headImage.setOnClickListener(new HeadClickListener(this, position));

        holder.descView.setOnClickListener(new DescToggleListener(this, position, holder));

        holder.phoneButton.setOnClickListener(new CallClickListener(this, position));

        holder.messageButton.setOnClickListener(new MessageClickListener(this, position));

        return convertView;
    }

    /**
     * The private fields are still assignable from the enclosing adapter, because the outer class
     * can reach a nested class's private members; descView is package-private because
     * DescToggleListener reads it.
     */
    static class TopContactViewHolder {
        private HeadImageView headImage;
        private ImageView phoneButton;
        private ImageView messageButton;
        private ImageView urlButton;
        private TextView nameView;
        private TextView hotNumView;
        TextView descView;
    }
}
