/*
 * Shows topic types as rows with a name and a check icon. The row whose typeId equals selectedId
 * is marked. The list passed to the constructor is kept by reference, not copied. setSelectedId
 * stores the new id and notifies the view, so every visible row redraws its check.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

/**
 * 动态分类列表
 */
public class TopicTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TopicType> items = new ArrayList<TopicType>();
    /**
     * Stays null until setSelectedId is called, and equals on a null argument is false, so at
     * first no row is checked.
     */
    private String selectedId; // 当前选择的动态分类ID

    public TopicTypeAdapter(Context context, ArrayList<TopicType> items) {
        inflater = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.app_blog_topic_type_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.choose);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicType item = items.get(position);

        holder.nameView.setText(item.typeName);

        // Matching is by typeId equality, so any types that share an id all show the check.
        if (item.typeId.equals(selectedId)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // The icon is hidden explicitly because a recycled row may still show the check from
            // an earlier item.
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void setItems(ArrayList<TopicType> list) {
        // Keeping the caller's reference means later changes to that list appear here after
        // notifyDataSetChanged.
        items = list;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView nameView;
        public ImageView checkIcon;
    }
}
