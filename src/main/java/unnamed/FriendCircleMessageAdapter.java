/*
 * Shows one row per SourceDynamic in the message list: the actor's head image and resolved name,
 * either a like icon or the first comment's text, the time, and either the first photo or the text
 * detail. Rows are recycled through a ViewHolder stored in the view tag, so getView has to set
 * each visibility on every call. A null items list counts as empty in getCount and getItem.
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
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 朋友圈消息列表的适配器
 */
public class  FriendCircleMessageAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<SourceDynamic> items;

    public FriendCircleMessageAdapter(Context context, ArrayList<SourceDynamic> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Caches the child views found once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder{
        HeadImageView headImage;
        TextView nameText;
        TextView descText;
        ImageView upIcon;
        TextView timeText;
        TextView contentText;
        ImageView contentImage;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.friendcircle_message_item, null);
            holder = new ViewHolder();
            holder.headImage = (HeadImageView)view.findViewById(R.id.fc_item_message_head);
            holder.nameText = (TextView)view.findViewById(R.id.fc_dyminc_name);
            holder.descText = (TextView)view.findViewById(R.id.fc_dyminc_desc);
            holder.upIcon = (ImageView)view.findViewById(R.id.fc_dyminc_up);
            holder.timeText = (TextView)view.findViewById(R.id.fc_dyminc_time);
            holder.contentText = (TextView)view.findViewById(R.id.fc_dyminc_text);
            holder.contentImage = (ImageView)view.findViewById(R.id.fc_dyminc_image);

            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        // Every branch below must set both visibilities, since a recycled row keeps the previous
        // item's state; a final else hides them when no other branch matches.
        SourceDynamic dynamic = items.get(position);
        String name ="";
        // The name is resolved only for a non-empty operator; otherwise the name text is set to
        // empty.
        if(!StringUtils2.isEmpty(dynamic.operator)) {
            DisplayNameResolver resolver = new DisplayNameResolver(context);
            name = resolver.resolveName(dynamic.operator, true, false);
        }
        if (!StringUtils2.isEmpty(dynamic.operator))
            holder.headImage.setMobile(dynamic.operator);
        holder.nameText.setText(name);
        // subType "3" or "4" with a non-null ups list shows the like icon even when comments
        // exist. Otherwise a non-empty comments list shows its first comment, then a non-null ups
        // list shows the icon, and failing all of these both views are hidden.
        if(dynamic.ups != null && ("3".equals(dynamic.subType) || "4".equals(dynamic.subType))){
            holder.descText.setVisibility(View.GONE);
            holder.upIcon.setVisibility(View.VISIBLE);
        }else if(dynamic.comments != null && dynamic.comments.size() > 0){
            holder.descText.setVisibility(View.VISIBLE);
            holder.upIcon.setVisibility(View.GONE);
            String comment = dynamic.comments.get(0).content;
            // Only the first comment is shown, passed through StringUtils2.formatText.
            holder.descText.setText(StringUtils2.formatText(comment));
        }else if(dynamic.ups != null){
            holder.descText.setVisibility(View.GONE);
            holder.upIcon.setVisibility(View.VISIBLE);
        }else{
            holder.descText.setVisibility(View.GONE);
            holder.upIcon.setVisibility(View.GONE);
        }

        // optime must be a decimal long string for Long.parseLong; an empty value skips the parse.
        if (!StringUtils2.isEmpty(dynamic.optime)) {
            holder.timeText.setText(TimeFormatter.formatMessageTime(context, Long.parseLong(dynamic.optime)));
        }

        // A photo takes priority over text. Only the first photo is used, passed to AvatarLoader
        // with its local path under DOWNLOAD_PATH, its remote url under IMAGE_URL and defaultpic.
        if(dynamic.photos != null && dynamic.photos.size() > 0){
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            String url = AppConstants.IMAGE_URL + dynamic.photos.get(0).name;
            AvatarLoader.loadAvatar(FriendCircleConstants.DOWNLOAD_PATH+dynamic.photos.get(0).name, url, R.drawable.defaultpic, holder.contentImage);
        }else if(!StringUtils2.isEmpty(dynamic.detail)){
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.GONE);
            holder.contentText.setText(dynamic.detail);
        }else{
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
        }

        return view;
    }
}
