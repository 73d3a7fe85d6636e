/*
 * Shows a group's members as an indexed list where each row can set or cancel that member's owner
 * role. Each member is a String[] whose element 0 is the number and element 3 the index key, and a
 * header appears above the first row of each leading letter. Taps go to one SetOwnerClickListener,
 * which reads members, groupInfo, context and loadingDialog from the adapter. Results arrive as
 * messages to OwnerChangeHandler, which dismisses the dialog, shows a toast and relabels the
 * button.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群成员列表的Adapter
 *
 */
public class GroupMemAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Maps each index key to the first position holding it; it is built once in the constructor,
	 * so later changes to members do not update it.
	 */
	private HashMap<String, Integer> indexMap;
	/**
	 * Holds a key only at that key's first position; every other slot stays null.
	 */
	private String[] indexKeys;
	
	ArrayList<String[]> members;
	Context context;
	GroupChatInfo groupInfo;
	private DisplayNameResolver nameFormatter;
	/**
	 * Field initializers run before the constructor body, so this listener exists before the first
	 * getView.
	 */
	private View.OnClickListener clickListener = new SetOwnerClickListener(this);
	
	public GroupMemAdapter(Context context, ArrayList<String[]> objects, GroupChatInfo info) {
		inflater = LayoutInflater.from(context);
		
		this.groupInfo = info;
		members = objects;
		this.context = context;
		nameFormatter = new DisplayNameResolver(context);
		buildIndex();
		// The click listener shows this dialog and OwnerChangeHandler dismisses it.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(context.getString(R.string.loading));
	}
	
	
	public HashMap<String, Integer> getIndexMap(){
		return indexMap;
	}
	
	private void buildIndex(){
		indexMap = new HashMap<String, Integer>();
		indexKeys = new String[members.size()];
		for (int i = 0; i < members.size(); i++) {
			String pinyin = getIndexKey(members.get(i));
			// Only the first occurrence is kept: keys "a", "a", "b" give {"a"=0, "b"=2}.
			if (!indexMap.containsKey(pinyin)){
				indexMap.put(pinyin, i);
				indexKeys[i] = pinyin;
			}
		}
		
	}
	
	private String getIndexKey(String[] item){
		return item[3];
	}
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	public Object getItem(int position) {
		return members.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final String number = members.get(position)[0];
		GroupMemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_im_group_mem_mng_item, null);
			holder = new GroupMemViewHolder();
			holder.indexLayout = (RelativeLayout)convertView.findViewById(R.id.indexLayout);
			holder.firstCharHint = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.setOwnerView = (TextView)convertView.findViewById(R.id.setOwner);
			holder.iconView = (HeadImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemViewHolder) convertView.getTag();
		}
		
		
		// The first row compares against a space, so it always gets a header unless its key starts
		// with a space; every key must be non-empty, or charAt(0) throws.
		char prevCh = ' ';
		if (position - 1 >= 0){
			prevCh = getIndexKey(members.get(position - 1)).charAt(0);
		}
		char ch = getIndexKey(members.get(position)).charAt(0);
		// Uppercasing lets "a" and "A" share one header.
		prevCh = Character.toUpperCase(prevCh);
		ch = Character.toUpperCase(ch);
		if (ch != prevCh){
			holder.indexLayout.setVisibility(View.VISIBLE);
			// A key equal to the group master label, ignoring case, shows that label as the header
			// instead of a single letter.
			if (context.getString(R.string.group_info_master).equalsIgnoreCase(getIndexKey(members.get(position)))){
				holder.firstCharHint.setText(R.string.group_info_master);
			}else {
				holder.firstCharHint.setText(String.valueOf(ch));
			}
		}
		else{
			// A recycled view may still show an old header, so it is hidden explicitly.
			holder.indexLayout.setVisibility(View.GONE);
		}
		
		holder.nameView.setText(nameFormatter.getDisplayName(number));
		
		String mobile = StringUtils2.toMobileNumber(number);
		holder.iconView.setMobile(mobile);
		
		//是否是管理员？
		if(groupInfo.owners.contains(number)){
			// The button label reflects the member's current role: owners get the cancel label,
			// others the set label.
			holder.setOwnerView.setText(R.string.cancel_owner);
		}else{			
			holder.setOwnerView.setText(R.string.set_owner);
		}
		//保存Position
		holder.setOwnerView.setTag(R.id.tag_position, position);
		
		// Every row shares one listener, which finds its row through the R.id.tag_position tag set
		// just above.
		holder.setOwnerView.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	LoadingDialog loadingDialog;
	class OwnerChangeHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Cases 1 and 3 cast msg.obj to TextView and relabel it, so their senders must pass
			// the tapped button; cases 2 and 4 leave the label unchanged.
			switch (msg.what) {
			case 1://取消管理员成功
				if(loadingDialog != null){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				
				((BaseActivity)context).toastToMessage(R.string.im_cancel_owner_success);
				((TextView)msg.obj).setText(R.string.set_owner);
				break;
			case 2://取消管理员失败
				if(loadingDialog != null){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				
				((BaseActivity)context).toastToMessage(R.string.im_cancel_owner_fail);
				break;
			case 3://设置管理员成功
				if(loadingDialog != null){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				((BaseActivity)context).toastToMessage(R.string.im_set_owner_success);
				((TextView)msg.obj).setText(R.string.cancel_owner);
				break;
			case 4://设置管理员失败
				if(loadingDialog != null){
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				((BaseActivity)context).toastToMessage(R.string.im_set_owner_fail);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the adapter, so its
	 * messages run there.
	 */
	OwnerChangeHandler handler = new OwnerChangeHandler();
	public static class GroupMemViewHolder{
		RelativeLayout indexLayout;
		public TextView firstCharHint;
		public TextView nameView;
		public TextView setOwnerView;
		public HeadImageView iconView;
	}
	
}
