/*
 * Binds CommonListItemEntry items to rows of an attendance week-query layout with an icon, a title
 * and an info line, reusing recycled rows through a ViewHolder kept in the view's tag.
 */
package com.ralreno.onloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;

public class AttendanceQryWeekListAdapter extends ArrayListAdapter<CommonListItemEntry>
{
    public AttendanceQryWeekListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Looks up the views only when a row is first inflated; recycled rows take the cached
        // holder from their tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.w_attendance_query_week_item, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.cli_icon_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.cli_title_tv);
            holder.infoTv = (TextView) convertView.findViewById(R.id.cli_info_tv);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置值
        if (mList.get(position).getBitmap() != null)
        {
            // A bitmap, when present, is shown in place of the entry's icon resource id.
            holder.iconIv.setImageBitmap(mList.get(position).getBitmap());
        }
        else
        {
            holder.iconIv.setImageResource(mList.get(position).getIconResId());
        }
        holder.titleTv.setText(mList.get(position).getTitle());
        holder.infoTv.setText(mList.get(position).getInfo());

        // The background is set only when the entry has a resource id. Otherwise a recycled row
        // keeps whatever background an earlier row gave it.
        if (mList.get(position).getBgResId() != null)
        {
            convertView.setBackgroundResource(mList.get(position).getBgResId());
        }
        
        return convertView;
    }

    /**
     * Caches the three child views of a row so that findViewById runs once per inflated view.
     */
    static class ViewHolder
    {
        ImageView iconIv;
        TextView titleTv;
        TextView infoTv;
    }
}
