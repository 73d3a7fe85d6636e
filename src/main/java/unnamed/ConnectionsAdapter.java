/*
 * Shows one row per connection in an Android list, filling a recycled row layout from a
 * ConnectionsInfo entry. getView reuses inflated rows through a ViewHolder kept in the view's tag.
 * It picks either a loaded avatar image or a one-character text avatar, then builds the middle
 * line from the description and the bottom line from the relation data. relationType, fixed at
 * construction, selects how the relation text and the relation icon are rendered.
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
import com.ralreno.oncon.data.ConnectionsInfo;

import java.util.List;

public class ConnectionsAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 rows, so the list asks for no views.
     */
    private List<ConnectionsInfo> connections;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Only the values 1 and 2 are handled in getView: 1 maps relation codes to strings and adds a
     * friend count, 2 shows the raw relation text.
     */
    private int relationType;

    public ConnectionsAdapter(Context context, List<ConnectionsInfo> conns, int type) {
        this.context = context;
        this.relationType = type;
        this.connections = conns;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; nothing here asks the list view to redraw.
     */
    public void setConnections(List<ConnectionsInfo> connections2){
        connections = connections2;
    }

    @Override
    public int getCount() {
        return connections == null ? 0 : connections.size();
    }

    @Override
    public Object getItem(int position) {
        return connections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups; one instance is
     * stored as the tag of each inflated row.
     */
    static class ViewHolder {
        // 头像
        ImageView avatar;
        // 头像文字区域
        TextView avatarText;
        // 第一行
        TextView topText;
        // 右边第一行
        TextView topRightText;
        // 第二行
        TextView middleText;
        // 右边第二行
        TextView middleRightText;
        // 第三行
        TextView bottomText;
        // 右边第三行
        TextView bottomRightText;
        // 关系标识
        ImageView relationIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ConnectionsInfo connection = connections.get(position);

        ViewHolder holder = null;
        if (convertView == null) {

            // Passing parent with false applies the parent's layout params without attaching the
            // row, which the list does itself.
            convertView = inflater.inflate(R.layout.connections_list_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.connections_list_item_avatar);
            holder.avatarText = (TextView) convertView.findViewById(R.id.connections_list_item_avatar_tv);
            holder.topText = (TextView) convertView.findViewById(R.id.connections_list_item_top_txt);
            holder.topRightText = (TextView) convertView.findViewById(R.id.connections_list_item_top_right_txt);
            holder.middleText = (TextView) convertView.findViewById(R.id.connections_list_item_middle_txt);
            holder.middleRightText = (TextView) convertView.findViewById(R.id.connections_list_item_middle_right_txt);
            holder.bottomText = (TextView) convertView.findViewById(R.id.connections_list_item_bottom_txt);
            holder.bottomRightText = (TextView) convertView.findViewById(R.id.connections_list_item_bottom_right_txt);
            holder.relationIcon = (ImageView) convertView.findViewById(R.id.connections_list_item_relation);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets both the avatar and the text avatar visibility, because a recycled row
        // may still show the other one.
        if(TextUtils.isEmpty(connection.avatar)){
            // 没有url采用默认的文字头像
            holder.avatar.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(connection.name)){
                // 取名称的最后一个字作为文字头像
                String pinyin = StringUtils2.formatName(connection.name);
                if(!TextUtils.isEmpty(pinyin)){
                    // Shows only the last character of the formatted name; for a formatted value
                    // "ab" the avatar text is "b".
                    holder.avatarText.setText(pinyin.substring(pinyin.length()-1));
                }else{
                    // When formatting yields nothing, the placeholder image is shown in place of
                    // the text avatar.
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.avatarText.setVisibility(View.GONE);
                    holder.avatar.setImageResource(R.drawable.avatar_img_loading); // 头像占位图片
                }
            }else{
                // Clears text left over from a recycled row.
                holder.avatarText.setText("");
            }
        }else{
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);
            // 加载头像
            ImageLoader4.loadImage(context, connection.avatar, "", R.drawable.avatar_img_loading, holder.avatar);
        }

        if(!TextUtils.isEmpty(connection.name)){
            holder.topText.setText(connection.name);
        }else{
            holder.topText.setText("");
        }
        // For onconUser "1" the middle line reads "<description>,<oncon_user string>"; any other
        // value shows the description alone.
        StringBuilder sb = new StringBuilder(connection.description);
        if("1".equals(connection.onconUser)){
            sb.append(",");
            sb.append(context.getString(R.string.oncon_user));
        }
        holder.middleText.setText(sb.toString());


        // 关系类型显示
        StringBuilder relationSB = new StringBuilder();
        // Type 1 turns relation "1" and "2" into localized text and shows any other value
        // unchanged.
        if(relationType == 1){
            if("1".equals(connection.relation)){
                relationSB.append(context.getString(R.string.connections_friend));
            }else if("2".equals(connection.relation)){
                relationSB.append(context.getString(R.string.connections_you_in_his_contact));
            }else {
                relationSB.append(connection.relation);
            }
        }else if(relationType == 2){
            relationSB.append(connection.relation);
        }
        // 一度关系时显示好友数，为空或“0”时不显示
        if(!"0".equals(connection.friendCount) && relationType == 1 && !TextUtils.isEmpty(connection.friendCount) && !"0".equals(connection.friendCount)){
            relationSB.append(",");
            relationSB.append(String.format(context.getString(R.string.nums_of_friends), connection.friendCount));
        }
        holder.bottomText.setText(relationSB.toString());


        // 关系分割标识
        if(relationType == 1){
            holder.relationIcon.setImageResource(R.drawable.relation_dist1);
        }else if(relationType == 2){
            holder.relationIcon.setImageResource(R.drawable.relation_dist2);
        }
        return convertView;
    }
}
