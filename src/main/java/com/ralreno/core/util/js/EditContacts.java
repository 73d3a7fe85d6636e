/*
 * Keeps one shared instance that opens the enterprise contact-tree editor and sends a status JSON
 * to a listener. openEditContacts starts the editor from the stored context, returnOpenScan later
 * reports {"status":"1"}, and clear resets the instance.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.StringUtils2;

public class EditContacts implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the first call creates the instance; later calls return it unchanged and ignore the
	 * context and listener they pass, until clear runs.
	 */
	public static EditContacts getInstance(Context context,EditContactsListener l) {
		if (null == instance) {
			instance = new EditContacts(context,l);
		}
		return instance;
	}

	public static void clear() {
		instance = null;
	}

	private EditContacts(Context context,EditContactsListener l) {
		this.ctx = context;
		this.mEditContactsListener = l;
	}
	
	/**
	 * 打开编辑通讯录
	 */
	public void openEditContacts(String enterNum){
		Intent intent = new Intent(ctx, EnterpriseEditTreeActivity.class);
		intent.putExtra("dealCode", false);
		intent.putExtra("enterNum", StringUtils2.toSafeString(enterNum));
		ctx.startActivity(intent);
	}
	

	public void returnOpenScan() {
		try {
			JSONObject json = new JSONObject();
			json.put("status", "1");
			if(mEditContactsListener!=null){
				mEditContactsListener.editcontacts(json.toString());
			}
		} catch (Exception e) {
		}
	}
	
	public  interface EditContactsListener{
		public void editcontacts(String json);
	}

	private Context ctx;
	private static EditContacts instance;
	private EditContactsListener mEditContactsListener;
}
