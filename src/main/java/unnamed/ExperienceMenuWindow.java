/*
 * Shows a full-screen popup that lists five experience menu entries and reports the tapped row's
 * position to one registered listener. Entry texts come from four string arrays, read from
 * application resources when the window is built. getItems pairs them by index and adds one icon
 * per entry. The constructor makes this window the list's click handler and adds touch and key
 * listeners that dismiss the popup. toggle shows the popup centered or hides it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * 体验菜单窗口
 *
 */
public class ExperienceMenuWindow extends PopupWindow implements AdapterView.OnItemClickListener{
	/** 体验窗口中的菜单名称 */
	private String [] titles = MyApplication.getInstance().getResources().getStringArray(R.array.ex_title);
	/** 菜单名 */
	private String [] names = MyApplication.getInstance().getResources().getStringArray(R.array.ex_name);
	/** 体验账号中的用户名 */
	private String [] accountNames = MyApplication.getInstance().getResources().getStringArray(R.array.ex_account_name);
	/** 体验账号中的密码 */
	private String [] accountPwds = MyApplication.getInstance().getResources().getStringArray(R.array.ex_account_pwd);
	private TextView titleView;
	private ListView listView;
	View rootView;
	private Context context;
	/** 数据 */
	private ArrayList<ExperienceMenuItem> items;
	private ItemSelectListener callback;
	
	public interface ItemSelectListener{
		void onItemSelected(int index);
	}
	
	public ExperienceMenuWindow(Activity activity) {
		super(activity);
		context = activity;
		LayoutInflater inflater = (LayoutInflater)
		activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//获取view
		rootView = inflater.inflate(R.layout.experience_menu_pop_window, null);
		//获取titleView
		titleView = (TextView) rootView.findViewById(R.id.menu_title);
		// The title is the please_choise_capacity format string filled in with the app name.
		titleView.setText(activity.getString(R.string.please_choise_capacity, activity.getString(R.string.app_name)));
		listView = (ListView) rootView.findViewById(R.id.menu_LV);
		ExperienceMenuAdapter adapter = new ExperienceMenuAdapter(context, getItems());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		//视图
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Making the popup and its root view focusable lets the back key reach the key listener
		// set below.
		setFocusable(true);
		rootView.setFocusable(true); // 设置PopupWindow可获得焦点
		rootView.setFocusableInTouchMode(true); // 设置PopupWindow可触摸
		setAnimationStyle(R.style.AnimTop);
		setBackgroundDrawable(null);
		rootView.setOnTouchListener(new ExperienceMenuTouchListener(this));
		rootView.setOnKeyListener(new ExperienceMenuKeyListener(this));
	}
	

	/**
	 * Builds the list once and caches it. Each of the four arrays must hold at least five entries,
	 * since index i reads the same position in all of them. Entry i gets drawable experience_i, so
	 * index 2 gets experience_2.
	 */
	public ArrayList<ExperienceMenuItem> getItems(){
		if(items == null){
			items = new ArrayList<ExperienceMenuItem>();
			ExperienceMenuItem menuItem;
			for(int i = 0; i < 5; i++){
				menuItem = new ExperienceMenuItem();
				menuItem.title = titles[i];
				menuItem.name = names[i];
				menuItem.accountName = accountNames[i];
				menuItem.password = accountPwds[i];
				switch(i){
				case 0:menuItem.iconRes = R.drawable.experience_0;break;
				case 1:menuItem.iconRes = R.drawable.experience_1;break;
				case 2:menuItem.iconRes = R.drawable.experience_2;break;
				case 3:menuItem.iconRes = R.drawable.experience_3;break;
				case 4:menuItem.iconRes = R.drawable.experience_4;break;
				}
				items.add(menuItem);
			}
		}
		return items;
	}
	
	/**
	 * Only the first listener set is kept; later calls are ignored.
	 */
	public void setCallback(ItemSelectListener callback){
		if(this.callback == null){
			this.callback = callback;
		}
	}

	public void toggle(View anchor) {
		if (this.isShowing()) {
			this.dismiss();
		} else {
			// Shows centered in the anchor's window with no offset.
			this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}


	/**
	 * Passes the adapter position straight to the callback. setCallback must have been called
	 * first, since the callback is used with no null check.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		callback.onItemSelected(position);
	}
}
