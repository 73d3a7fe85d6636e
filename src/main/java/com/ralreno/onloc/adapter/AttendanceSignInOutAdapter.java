/*
 * Shows a list of attendance time ranges, one row per AttendanceSignOutRuleTime, and highlights
 * the row whose position matches selectItem. The caller chooses that row with setSelectItem. Every
 * getView call inflates a new row, so rows are never recycled.
 */
package com.ralreno.onloc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.entry.AttendanceSignOutRuleTime;

import java.util.ArrayList;

public class AttendanceSignInOutAdapter extends BaseAdapter
{
    private Context mContext;
    private ArrayList<AttendanceSignOutRuleTime> attendanceAdapterList=null;
    /**
     * Positions start at 0, so -1 leaves every row with the not-enabled background.
     */
    private  int selectItem=-1;

    
    public AttendanceSignInOutAdapter(Context mContext,
    		ArrayList<AttendanceSignOutRuleTime> attendanceAdapterList) {
        this.mContext = mContext;
        this.attendanceAdapterList=attendanceAdapterList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public Object getItem(int position) {
        return attendanceAdapterList.get(position);
    }

    @Override
    public int getCount() {
        return attendanceAdapterList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is always inflated; convertView is not reused
        View convertViewCore=null;
        if(convertViewCore==null){
            holder=new ViewHolder();
            convertViewCore= LayoutInflater.from(mContext).inflate(R.layout.w_info_attendance_item, null);
            holder.attendanceTime = (TextView) convertViewCore.findViewById(R.id.attendancelv_item_time);
            
            convertViewCore.setTag(holder);
        }else {
            holder = (ViewHolder) convertViewCore.getTag();
            convertViewCore=null;
        }

        // Formats a row as the start time, a space, a dash and the end time; for example, "08:30"
        // and "12:00" give "08:30 -12:00".
        holder.attendanceTime.setText(attendanceAdapterList.get(position).start_time+" -"+ attendanceAdapterList.get(position).end_time);
       
        // Only the row at selectItem gets the enabled color; every other row gets the not-enabled
        // color.
        if(position==selectItem){
        	convertViewCore.setBackgroundResource(R.color.radiobg_singinout_enabled);
        }else{
        	convertViewCore.setBackgroundResource(R.color.radiobg_singinout_noenabled);
        }
       
        return convertViewCore;
    }
    //当前单选项
    public void setSelectItem(int selectItem){
    	// Only stores the position; the list changes color at its next getView pass.
    	this.selectItem=selectItem;
    }
    
    static class ViewHolder {  
        TextView attendanceTime;
    }
}
