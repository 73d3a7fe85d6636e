/*
 * Shows customers as selectable rows: icon, name, company and phone from each JobPlanInfo, plus a
 * check icon reflecting whether the phone is selected in CustomerChooserData. Every row shares one
 * JobPlanChooserClickListener, which reads the row's ViewHolder to find the item and reports
 * selection changes through handler.
 */
package com.ralreno.onloc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.entry.CustomerChooserData;
import com.ralreno.onloc.entry.JobPlanInfo;

public class JobPlanListAdapter extends ArrayListAdapter<JobPlanInfo> {
    
	/**
	 * One listener instance serves all rows; it finds the item through the ViewHolder tag, not
	 * through a captured position.
	 */
	View.OnClickListener mOnClickListener = new JobPlanChooserClickListener(this);
    Handler handler;
    public JobPlanListAdapter(Context mContext, Handler handler) {
        super(mContext);
        this.handler = handler;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.w_jobplan_list_adapter_item, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.cli_icon_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.cli_title_tv);
            holder.infoTv = (TextView) convertView.findViewById(R.id.cli_info_tv);
            holder.rightTv = (TextView) convertView.findViewById(R.id.cli_right_tv);
            holder.chooser = (ImageView) convertView.findViewById(R.id.add_jobplan_chooser);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every bind so a recycled row points the shared listener at the item it now
        // shows.
        holder.position = position;
        
        // A loaded bitmap takes precedence; otherwise the item's icon resource id is used.
        if(mList.get(position).getBitmap() != null){
            holder.iconIv.setImageBitmap(mList.get(position).getBitmap());
        }else{
            holder.iconIv.setImageResource(mList.get(position).getIconResId());
        }
        holder.titleTv.setText(mList.get(position).getCustomer_name());
        holder.infoTv.setText(mList.get(position).getCustomer_complay());
        holder.rightTv.setText(mList.get(position).getCustomer_tel());
        
        
        // The check icon is set from the shared selection state on every bind, so recycled rows do
        // not keep another customer's tick.
        boolean selected = CustomerChooserData.getInstance()
        		.isSelected(mList.get(position).getCustomer_tel());
        if (selected) {
        	holder.chooser
        			.setImageResource(R.drawable.w_btn_check_on_normal);
        } else {
        	holder.chooser
        			.setImageResource(R.drawable.w_btn_check_off_normal);
        }
        convertView.setBackgroundColor(Color.parseColor("#00000000"));
        // The whole row is the click target; the listener casts the row's tag to ViewHolder.
        convertView.setOnClickListener(mOnClickListener);
        return convertView;
    }




    class ViewHolder{
        ImageView iconIv;
        TextView  titleTv;
        TextView  infoTv;
        TextView  rightTv;
        ImageView chooser;
        int position;
    }
}
