/*
 * Binds CommonListItemEntry items to a general row layout with an icon, a title, an info line and
 * right-hand text. It reuses recycled rows through a ViewHolder stored in each view's tag.
 */
package com.ralreno.onloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;

public class CommonListAdapter extends ArrayListAdapter<CommonListItemEntry>
{
    public CommonListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.w_common_list_item, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.cli_icon_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.cli_title_tv);
            holder.infoTv = (TextView) convertView.findViewById(R.id.cli_info_tv);
            // The right-hand text view is the extra field that sets this row layout apart from the
            // week-query one.
            holder.rightTv=(TextView) convertView.findViewById(R.id.cli_right_tv);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置值
        if (mList.get(position).getBitmap() != null)
        {
            // A bitmap, when present, takes the place of the icon resource id.
            holder.iconIv.setImageBitmap(mList.get(position).getBitmap());
        }
        else
        {
            holder.iconIv.setImageResource(mList.get(position).getIconResId());
        }
        holder.titleTv.setText(mList.get(position).getTitle());
        holder.infoTv.setText(mList.get(position).getInfo());
        holder.rightTv.setText(mList.get(position).getRightText());

        // Every row gets an explicit background: the entry's resource when its id is non-null,
        // otherwise a transparent color. A recycled row therefore never keeps an earlier row's
        // background.
        if (mList.get(position).getBgResId() != null)
        {
            convertView.setBackgroundResource(mList.get(position).getBgResId());
        }
        else
        {
        	//透明
        	convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        
        return convertView;
    }

    /**
     * Holds the four child views looked up once when the row is inflated.
     */
    class ViewHolder
    {
        ImageView iconIv;
        TextView titleTv;
        TextView infoTv;
        TextView rightTv;
    }
}
