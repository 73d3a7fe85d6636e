/*
 * Lists one day's job-plan tasks, one row per JobPlanInfo in the inherited mList, showing a state
 * icon, a coloured state text and the customer's company. The state code "1" to "4" picks the
 * icon, text and colour; for finished tasks the text carries the begin and end times.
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
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.entry.JobPlanInfo;

public class JobPlanCurrentDateTaskListAdapter extends ArrayListAdapter<JobPlanInfo> {
    private Context context;
    /**
     * Keeps its own copy of the context for resource lookups and stores the database adapter;
     * inflation uses the superclass's mContext.
     */
    public JobPlanCurrentDateTaskListAdapter(Context mContext,
			JobPlanDbAdapter dbAdapter) {
		super(mContext);
		context = mContext;
		this.dbAdapter = dbAdapter;

	}

	private JobPlanDbAdapter dbAdapter;
	@Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.w_jobplan_tasklist_adapter_item, null);
            holder = new ViewHolder();
            holder.jobplan_textview_states = (TextView) convertView.findViewById(R.id.jobplan_textview_states);
			holder.jobplan_textview_customer = (TextView) convertView
					.findViewById(R.id.jobplan_textview_customer);
            holder.jobplan_imageview_states = (ImageView) convertView.findViewById(R.id.jobplan_imageview_states);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        JobPlanInfo data = mList.get(position);
        // States map as "1" planned, "2" finished with times, "3" in progress, "4" not finished,
        // each with its own drawable, string and colour.
        if("1".equals(mList.get(position).getJobplan_state())){
            holder.jobplan_imageview_states.setImageResource(R.drawable.w_task_plan);
            holder.jobplan_textview_states.setText(context.getResources().getString(R.string.job_plan_text));
            holder.jobplan_textview_states.setTextColor(context.getResources().getColor(R.color.job_plan));
        }else if ("2".equals(mList.get(position).getJobplan_state()) ) {
            holder.jobplan_imageview_states.setImageResource(R.drawable.w_task_complete);
            // Builds the bracketed time range; e.g. begin "09:00" and end "10:30" give
            // "(09:00-10:30)", no begin gives "( -10:30)", and neither gives "( - )".
            String time = "(";
            if(StringUtil.isNull(data.getBeginTime())){
                time = time.concat(" -");
            }else{
                time = time.concat(data.getBeginTime().concat("-"));
            }
            if(StringUtil.isNull(data.getEndTime())){
                time = time.concat(" ");
            }else{
                time = time.concat(data.getEndTime());
            }
            time = time.concat(")");
            holder.jobplan_textview_states.setText(context.getResources().getString(R.string.job_finish).concat(time));
            holder.jobplan_textview_states.setTextColor(context.getResources().getColor(R.color.job_finish));
        }else if ("3".equals(mList.get(position).getJobplan_state()) ) {
            holder.jobplan_imageview_states.setImageResource(R.drawable.w_task_proceed);
            // Shows "09:00-" when a begin time exists, otherwise the in-progress string.
            holder.jobplan_textview_states.setText(StringUtil.isNull(data.getBeginTime())? context.getResources().getString(R.string.job_planing): data.getBeginTime().concat("-"));
            holder.jobplan_textview_states.setTextColor(context.getResources().getColor(R.color.job_planing));
        } else if ("4".equals(mList.get(position).getJobplan_state()) ) {
            holder.jobplan_imageview_states.setImageResource(R.drawable.w_task_noproceed);
            holder.jobplan_textview_states.setText(context.getResources().getString(R.string.job_no_finish));
            holder.jobplan_textview_states.setTextColor(context.getResources().getColor(R.color.job_no_finish));
        }
		String name = mList.get(position).getCustomer_name();
		String company = mList.get(position).getCustomer_complay();
		
		// An empty company shows the no-company string instead of a blank.
		holder.jobplan_textview_customer.setText(StringUtil.isNull(company)?
				context.getResources().getString(R.string.no_complay)
				: StringUtil.repNull(company));
        // Sets the row background to fully transparent on every bind, whether the view is new or
        // recycled.
        convertView.setBackgroundColor(Color.parseColor("#00000000"));
        return convertView;
    }

    

    class ViewHolder{
		TextView jobplan_textview_states;
		TextView jobplan_textview_customer;
		ImageView jobplan_imageview_states;
    }
}
