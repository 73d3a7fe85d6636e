/*
 * Binds group join-audit system messages to list rows and lets the user approve a pending join
 * request. Each row parses its message text into a key-value map: subtype "1" is a join request,
 * shown with an accept button until an operateType marks it passed or refused, while "2" and "3"
 * report an admin's approval or refusal. Accepting shows the shared dialog and runs
 * auditJoinRequest on a worker thread; SysMessageResultHandler then closes the dialog, shows a
 * toast and, on success, relabels the tapped button.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class SysMessageAdapter extends BaseAdapter {
	/**
	 * Maps a message id to the holder of the row that last displayed it; because rows are
	 * recycled, an entry can point to a holder now showing a different message.
	 */
	public HashMap<String, ViewHolder> holderById = new HashMap<String, SysMessageAdapter.ViewHolder>();
	/**
	 * Must be an Activity for the detail click listener, which casts it to start a screen for a
	 * result.
	 */
	Context context;
	ArrayList<SIXmppMessage> messages;
	View.OnClickListener acceptClickListener = new AcceptClickListener(this);
	View.OnClickListener detailClickListener = new DetailClickListener(this);
	private SysMessageResultHandler resultHandler;
	/**
	 * One dialog for the whole list, shown on accept and closed by the result handler.
	 */
	LoadingDialog progressDialog;
	
	public SysMessageAdapter(Context context, ArrayList<SIXmppMessage> messages) {
		// A Handler built with no Looper argument binds to the current thread's Looper, so the
		// adapter must be created on a thread that has one, normally the main thread.
		resultHandler = new SysMessageResultHandler();

		this.context = context;
		this.messages = messages;
		progressDialog = new LoadingDialog(context);
		progressDialog
				.setMessage(R.string.moreapp_downloading);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		SIXmppMessage message = messages.get(position);
		HashMap<String, String> msg2map = ChatConstants.parseToMap(message.textContent);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_im_sys_message_listitem, null);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.im_sys_msg_type_label);
			holder.timeLabel = (TextView) convertView.findViewById(R.id.im_sys_msg_time_label);
			holder.iconView = (ImageView) convertView.findViewById(R.id.im_sys_msg_icon_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.im_sys_msg_name);
			holder.formView = (TextView) convertView.findViewById(R.id.im_sys_msg_form);
			holder.reasonView = (TextView) convertView.findViewById(R.id.im_sys_msg_reason);
			holder.resultView = (TextView) convertView.findViewById(R.id.im_sys_msg_result);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.app_im_sys_message_listitem_bottom);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holderById.put(message.id, holder);
		holder.bottomLayout.setTag(R.id.tag_position, position);
		holder.bottomLayout.setOnClickListener(detailClickListener);
		holder.typeLabel.setText(context.getString(R.string.group_audit_msg));
		// The result view is reset first so a recycled row does not keep an earlier row's accept
		// button or click listener.
		holder.resultView.setVisibility(View.GONE);
		holder.resultView.setOnClickListener(null);

		String time = ChatMessageUtils.formatFullTime(message.time);
		// When StringUtils2.isEmpty reports the formatted time empty the label is hidden; the else
		// branch makes it visible again because rows are recycled.
		if(StringUtils2.isEmpty(time)){
			holder.timeLabel.setVisibility(View.GONE);
		}else{
			holder.timeLabel.setText(time);
			holder.timeLabel.setVisibility(View.VISIBLE);
		}

		holder.iconView.setImageResource(R.drawable.head_mygroup);
        holder.nameView.setText(msg2map.get("groupName"));
		if (msg2map.get("subtype").equals("1")) {
			holder.formView.setText(context.getString(R.string.join_group_msg1,
					msg2map.get("joinerName")));
			holder.reasonView.setText(msg2map.get("joinReason"));
			// A join request with operateType "1" or "2" is already decided and shows a plain
			// label; any other value leaves the result view hidden by the reset above.
			if (msg2map.containsKey("operateType")) {
				if (msg2map.get("operateType").equals("1")) {
					holder.resultView.setVisibility(View.VISIBLE);
					holder.resultView.setBackgroundColor(Color.TRANSPARENT);
					holder.resultView.setText(R.string.audit_pass);
				} else if (msg2map.get("operateType").equals("2")){
					holder.resultView.setVisibility(View.VISIBLE);
					holder.resultView.setBackgroundColor(Color.TRANSPARENT);
					holder.resultView.setText(R.string.audit_refuse);
				}

			} else {
				// No operateType means the request is still pending, so the view becomes an accept
				// button tagged with this row's position.
				holder.resultView.setVisibility(View.VISIBLE);
				holder.resultView
						.setBackgroundResource(R.drawable.app_im_sys_message_listitem_btn);
				holder.resultView.setText(R.string.accept_join_group);
				holder.resultView.setTag(R.id.tag_position, position);
				holder.resultView.setOnClickListener(acceptClickListener);
			}
		} else if (msg2map.get("subtype").equals("2")) {
			holder.formView.setText(context.getString(R.string.audit_ok_msg,
					msg2map.get("adminName")));
			holder.resultView.setVisibility(View.GONE);
			holder.reasonView.setText("");
		} else if (msg2map.get("subtype").equals("3")) {
			holder.formView.setText(context.getString(R.string.audit_refuse_msg,
					msg2map.get("adminName")));
			holder.resultView.setVisibility(View.GONE);
			holder.reasonView.setText("");
		}

	
		// A cached avatar for the group replaces the default icon; otherwise the default is set
		// again.
		Bitmap bitmap = AvatarCache.getInstance().getBitmap(
				msg2map.get("groupId"));
		if (bitmap != null) {
			holder.iconView.setImageBitmap(bitmap);
		} else {
			holder.iconView.setImageResource(R.drawable.head_mygroup);
		}
		
		
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Called on a worker thread; it blocks on group_audit and reports through resultHandler. Any
	 * exception is reported as a failed audit.
	 */
	final void auditJoinRequest(SIXmppMessage testMsg, View view) {
		try {
			final SIXmppGroupJoinInfo groupaudit = new SIXmppGroupJoinInfo();
			HashMap<String, String> msg2map = ChatConstants.parseToMap(testMsg.textContent);

			groupaudit.msgId = testMsg.id;
			groupaudit.groupId = msg2map.get("groupId");
			groupaudit.joiner = msg2map.get("joiner");

			groupaudit.auditor = AccountManager.getInstance().getUsername();
			// This path always approves; no refuse choice is offered from the list.
			groupaudit.operateType = "1";
			int ret = groupaudit.group_audit();
			if (ret == 0) {
				// On success the in-memory message text is replaced with the stored copy found by
				// id, so the next bind of this row reads the stored fields; the tapped view goes
				// to the handler as obj.
				testMsg.textContent = MessageManager.getInstance().getMessageById(testMsg.from, testMsg.id).textContent;
				resultHandler.obtainMessage(1, view).sendToTarget();
			} else {
				resultHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			resultHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Receives audit results: code 1 carries the tapped view and code 2 signals failure; both
	 * close the shared dialog before showing a toast.
	 */
	@SuppressLint("HandlerLeak")
	class SysMessageResultHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog.cancel();

				}
				ToastUtil.makeText(context,
						context.getString(R.string.audit_success),
						Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 15, 0).show();
				// The obj is the tapped result view, because the accept listener is only attached
				// to resultView; it is made unclickable and relabelled as passed.
				TextView result = (TextView) msg.obj;
				result.setClickable(false);
				result.setBackgroundColor(Color.TRANSPARENT);
				result.setText(R.string.audit_pass);

				break;
			// On failure the button keeps its listener, so the user can tap accept again.
			case 2:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog.cancel();

				}
				ToastUtil.makeText(context,
						context.getString(R.string.audit_fail), Gravity.TOP
								| Gravity.CENTER_HORIZONTAL, 0, 15, 0).show();
				break;
			default:
				break;
			}
		}
	}

	public class ViewHolder {
		TextView typeLabel;
		TextView timeLabel;
		ImageView iconView;
		TextView nameView;
		TextView formView;
		TextView reasonView;
		public TextView resultView;
		RelativeLayout bottomLayout;
	}
}
