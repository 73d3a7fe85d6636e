/*
 * Form row that lists attendance rules in a ListView sized to fit every row and lets the user pick
 * one by tapping. The tapped position is kept in result, and the chosen rule's ids and sign time
 * are copied into attendanceRuleBean for callers. With exactly one rule, rendering its row checks
 * it and fills the bean without a tap. getView must run before any row is rendered or reflash is
 * called, since it creates the inflater and adapter they use.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.entry.AttendanceRule;
import com.ralreno.onloc.entry.AttendanceRuleBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SimpleAttendanceListViewEntry extends BaseSelfControlInfoEntry{
	private String name;
	private TextView titleTv;
	private ListView valueLv;
	/**
	 * The click listener and the single-rule branch index this list by row position; MyAdapter
	 * counts and renders from its own reference.
	 */
	private ArrayList<AttendanceRule> attendanceRule;
	
	private BaseAdapter adapter;// 绑定数据的Adapter  
	private MyListenner onItemClickListener;//listview条目点击监听器 
	/**
	 * One instance updated in place, so a reference from getAttendanceRuleBean sees later
	 * selections; it keeps its defaults until a rule is chosen.
	 */
	private AttendanceRuleBean attendanceRuleBean = new AttendanceRuleBean();
	LayoutInflater inflater=null;//布局填充  
	
	// 用来存储checkBox的选中情况  
    LinkedHashMap<Integer, Boolean> result = new LinkedHashMap<Integer, Boolean>();
    
	public SimpleAttendanceListViewEntry(String name,ArrayList<AttendanceRule> attendanceRule, Context mContext) {
		super();
		this.name = name;
		this.attendanceRule = attendanceRule;
		this.mContext = mContext;
	}

	
	@Override
	public View getView() {
		inflater = LayoutInflater.from(mContext);		
		View v = inflater.inflate(R.layout.w_selfcontrol_info_attendance_lv, null);
		titleTv = (TextView) v.findViewById(R.id.sci_attendancelv_title);
		valueLv = (ListView) v.findViewById(R.id.sci_attendancelv_value);
		titleTv.setText(name);
		adapter = new MyAdapter(attendanceRule);//根据数据构造一个Adapter  
		onItemClickListener = new MyListenner();
		valueLv.setAdapter(adapter);// 设置adapter  
		//设置ListView的高度  
		ListAdapter listAdapter = valueLv.getAdapter();    
	        if (listAdapter != null) {         
	        	// Each row is inflated and measured unconstrained, and heights are summed plus one
	        	// divider per gap, e.g. three 60 px rows with a 2 px divider give 180 + 2x2 = 184
	        	// px.
	        	int totalHeight = 0;         
	        	for (int i =0,len =listAdapter.getCount(); i < len; i++) {              
	        		View listItem = listAdapter.getView(i,null, valueLv);         
	        		listItem.measure(0,0);              
	        		totalHeight +=listItem.getMeasuredHeight();    
	        	}         
	        	ViewGroup.LayoutParams params = valueLv.getLayoutParams();     
	        	params.height =totalHeight+ (valueLv.getDividerHeight() *(listAdapter.getCount() - 1));   
	        	// The cast needs the inflated layout's params to be MarginLayoutParams; any other
	        	// type throws ClassCastException here.
	        	ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
	        	mp.setMargins(10, 10, 10, 10);
	        	valueLv.setLayoutParams(params);
	        	// 设置listener  
	            valueLv.setOnItemClickListener(onItemClickListener);
	     } 
		
		return v;
	}
	
	class MyListenner implements AdapterView.OnItemClickListener 
    { 
      @Override  
      public void onItemClick(AdapterView<?> parent, View view, int position,  
              long id) 
      { 
            // 改变CheckBox的状态  
    	 CheckBox cBox = (CheckBox)view.findViewById(R.id.attendancelv_item_check);
          // 这句话很重要，用于保存CheckBox选中的状态  
          
          //作用是清空以前checkbox的选中情况，只保留最后点的
          result.clear();
          // Clearing result first makes selection single-choice; notifyDataSetChanged then redraws
          // every row, so all other boxes come back unchecked.
          cBox.setChecked(true);
          result.put(position, cBox.isChecked());
          adapter.notifyDataSetChanged();
        
        	 // The rule is read from the outer list by position, so that list must match the rows
        	 // on screen.
        	 attendanceRuleBean.setRuleId(attendanceRule.get(position).getRuleId());
           	 attendanceRuleBean.setScheduleId(attendanceRule.get(position).getScheduleId());
           	 attendanceRuleBean.setSignTime(attendanceRule.get(position).getSignTime());
      
      } 
    }  

	
	class MyAdapter extends BaseAdapter{
		private ArrayList<AttendanceRule> attendanceAdapter;
		public MyAdapter( ArrayList<AttendanceRule> attendanceAdapter){
			this.attendanceAdapter = attendanceAdapter;
			
		}
		
		@Override
		public int getCount() {
			return attendanceAdapter.size();
		}

		@Override
		public Object getItem(int position) {
			return attendanceAdapter.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Each call inflates a new row; convertView is not reused and the holder only groups
			// the two widgets locally.
			if(attendanceAdapter.size() == 1){

	                // 加载条目布局   w_selfcontrol_info_attendance_lv_item
	                v = inflater.inflate(R.layout.w_selfcontrol_info_attendance_lv_item, parent, false);
	                ViewHolder holder = new ViewHolder();
	                //加载控件  
	                holder.attendanceTime = (TextView) v.findViewById(R.id.attendancelv_item_time);
	                holder.checkCB = (CheckBox) v.findViewById(R.id.attendancelv_item_check);
	                // The single rule is checked and copied into the bean on every render,
	                // including the measuring pass in the outer getView, so the bean is filled
	                // when getView returns.
	                holder.checkCB.setChecked(true);
	                holder.attendanceTime.setText(attendanceAdapter.get(position).getSignTime()+" \n"+attendanceAdapter.get(position).getDayStartTime()+"--"+attendanceAdapter.get(position).getDayEndTime());
	           	 // This reads the outer attendanceRule field, not this adapter's own list; after
	           	 // setAttendanceRule the two can differ.
	           	 attendanceRuleBean.setRuleId(attendanceRule.get(position).getRuleId());
	           	 attendanceRuleBean.setScheduleId(attendanceRule.get(position).getScheduleId());
	           	 attendanceRuleBean.setSignTime(attendanceRule.get(position).getSignTime());
	               
			}else{


	                // 加载条目布局   w_selfcontrol_info_attendance_lv_item
	                v = inflater.inflate(R.layout.w_selfcontrol_info_attendance_lv_item, parent, false);
	                ViewHolder holder = new ViewHolder();
	                //加载控件  
	                holder.attendanceTime = (TextView) v.findViewById(R.id.attendancelv_item_time);
	                // A row is checked only when result contains its position.
	                holder.checkCB = (CheckBox) v.findViewById(R.id.attendancelv_item_check);
	                // 设置CheckBox的状态  
                    if (result.get(position) != null) {
                    	holder.checkCB.setChecked(true);
                    } else {
                    	holder.checkCB.setChecked(false);
                    }
	                // Row text is the sign time, a line break, then start and end times joined by
	                // "--".
	                holder.attendanceTime.setText(attendanceAdapter.get(position).getSignTime()+" \n"+attendanceAdapter.get(position).getDayStartTime()+"--"+attendanceAdapter.get(position).getDayEndTime());
	            	
	          
	               
			}
			return v;
		}
		
	}
		
		static class ViewHolder {  
		    TextView attendanceTime ;
		    CheckBox checkCB;
		    
		} 
	
	
	public ArrayList<AttendanceRule> getAttendanceRule() {
		return attendanceRule;
		
	}
	/**
	 * Does not redraw the list; reflash is what also repoints and refreshes the adapter.
	 */
	public void setAttendanceRule(ArrayList<AttendanceRule> attendanceRule) {
		this.attendanceRule = attendanceRule;
	}
	/**
	 * The adapter is pointed at the new list before it is refreshed. Requires getView to have
	 * run first, since adapter is null before that.
	 */
	public void reflash(ArrayList<AttendanceRule> attendanceRule){
		// result is kept, so a previously tapped position shows as checked on the new list's row
		// at that index.
		this.attendanceRule = attendanceRule;
		((MyAdapter) adapter).attendanceAdapter = attendanceRule;
		adapter.notifyDataSetChanged();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}


	public TextView getTitleTv() {
		return titleTv;
	}


	public void setTitleTv(TextView titleTv) {
		this.titleTv = titleTv;
	}


	public ListView getValueLv() {
		return valueLv;
	}


	public void setValueLv(ListView valueLv) {
		this.valueLv = valueLv;
	}


	/**
	 * Returns the live bean, not a copy.
	 */
	public AttendanceRuleBean getAttendanceRuleBean() {
		return attendanceRuleBean;
	}



}
