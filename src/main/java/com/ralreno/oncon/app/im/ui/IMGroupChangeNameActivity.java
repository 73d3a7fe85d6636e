/*
 * Edits a group's name and hands the new name back to the caller. onCreate reads the group id,
 * loadGroupInfo fills the text box with the stored display name, and a GroupChangeNameListener is
 * registered with the group chat manager until onDestroy. A message with what 1 sent to
 * NameHandler replaces the text box contents. Confirming checks the network, rejects an empty or
 * unchanged name, then finishes with RESULT_OK and the name in "result".
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;

import unnamed.GroupChangeNameListener;
import unnamed.GroupChatInfo;
import unnamed.MessageManager;
import unnamed.NetworkChecker;
import unnamed.StringUtils2;
import unnamed.XmppManager;

public class IMGroupChangeNameActivity extends BaseActivity {
	private NameHandler handler = new NameHandler();
	private String groupId = null;
	private EditText nameEditText;
	private String originalName;
	
	private SIXmppGroupManagerListener groupListener;
	
	
	/**
	 * Static accessors that let code outside the class reach the private group id and handler.
	 */
	public static String getGroupId(IMGroupChangeNameActivity activity){
		return activity.groupId;
	}
	
	
	public static NameHandler getHandler(IMGroupChangeNameActivity activity){
		return activity.handler;
	}
	
	/**
	 * Created with the activity, so it runs on the main thread's looper. A message with what 1
	 * puts msg.obj, cast to String, into the text box; any other what is ignored.
	 */
	public class NameHandler extends Handler {
		private NameHandler() {}

	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 1: {
	        	nameEditText.setText((String)msg.obj);
	            break;
	        }
	        default:
	        	break;
	        }
	    }
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();;
		if (bundle != null) {
			groupId = bundle.getString("data");
		}
		// A missing extra becomes "", so later lookups get an empty id rather than null.
		if (groupId == null)
			groupId = "";
		loadGroupInfo();
		registerListener();
	}
	
	private void loadGroupInfo() {
GroupChatInfo ginfo = MessageManager.getInstance().getGroupInfo(groupId);
		
		// The layout is set here, so the content view exists before findViewById is called.
		setContentView(R.layout.app_im_changename);
		nameEditText = (EditText) this.findViewById(R.id.im_changename_EditText_text);
		// With no group info or no display name, originalName is "", and that is what the text box
		// starts with.
		if (ginfo != null && ginfo.getDisplayName() != null) {
			originalName = ginfo.getDisplayName();
		} else {
			originalName = "";
		}
		nameEditText.setText(originalName);
	}
	
	private void registerListener() {
    	groupListener = new GroupChangeNameListener(this);
        	XmppManager.getInstance().getGroupChatManager().addGroupManagerListener(groupListener);
        }

	@Override
	protected void onDestroy() {
		 // Removes the same listener instance that registerListener added, before the base
		 // teardown.
		 XmppManager.getInstance().getGroupChatManager().removeGroupManagerListener(groupListener);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			this.finish();
		} else if (id == R.id.common_title_TV_right) {
			
			if (!NetworkChecker.isNetworkAvailable(this)) {
				super.toastToMessage(R.string.im_warning_network_check2);
				return;
			}
			// Trimmed first, so input of only spaces counts as empty.
			String name = nameEditText.getText().toString().trim();
			if(StringUtils2.isEmpty(name)){
				super.toastToMessage(this.getString(R.string.please_enter)+this.getString(R.string.im_groupname));
			} else if (originalName.equals(name)) {
				super.toastToMessage(R.string.im_group_name_not_change);
			} else {
				// Only the new name is returned; this activity does not rename the group itself.
				Intent intent = new Intent();
        		intent.putExtra("result", name);
				this.setResult(RESULT_OK, intent);
				this.finish();
				
			}
			
		}
	}
}
