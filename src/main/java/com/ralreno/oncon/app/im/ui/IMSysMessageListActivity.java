/*
 * Lists every stored message of one system-message session and keeps the list current while the
 * screen is open. onCreate resolves the session id, finds or registers a ChatSession for it, and
 * picks the title. It then loads all the session's messages and registers for incoming and delete
 * events, which onDestroy removes again. Both kinds of event reach the list through
 * RefreshHandler's what 300, which appends any attached message, sorts and redraws.
 * onActivityResult applies an audit outcome returned by the detail screen to the matching row.
 */
package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppConstants;
import unnamed.ChatMessageUtils;
import unnamed.ChatSession;
import unnamed.MessageComparator;
import unnamed.MessageManager;
import unnamed.MessageNotifier;
import unnamed.StringUtils2;
import unnamed.SysMessageAdapter;
import unnamed.XmppManager;

@SuppressLint("HandlerLeak")
public class IMSysMessageListActivity extends BaseActivity implements
        MessageManager.MessageDeleteListener, SIXmppReceiveMessageListener {

	private ListView listView = null;
	private String sessionId = "";
	private String title = "";
	private String entrance = "";

	private TitleView titleView;
	private ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private SysMessageAdapter adapter;
	private RefreshHandler handler = new RefreshHandler();

	private ChatSession conversation; // 当前会话
	/**
	 * Shared by all instances and created lazily on the first sort.
	 */
	static MessageComparator sorter;
	String contactName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        android.os.Bundle bun = getIntent().getExtras();
        // The "data" extra is required. After the country code is stripped, it must equal the from
        // value of incoming messages for them to be shown.
        sessionId = bun.getString("data");
        sessionId = ChatMessageUtils.stripCountryCode(sessionId);
        if (bun.containsKey("entrance"))
            entrance = bun.getString("entrance");

        if(bun.containsKey("key_contactinfo_name")){
            contactName = bun.getString("key_contactinfo_name");
        }

        // An unknown session gets a new empty P2P ChatSession registered under sessionId so later
        // lookups find it.
        if (MessageManager.getInstance().getThreads().containsKey(sessionId)) {
            conversation = MessageManager.getInstance().getThreads()
                    .get(sessionId);
        } else {
            conversation = new ChatSession(sessionId, title,
                    new ArrayList<SIXmppMessage>(),
                    ChatSession.SessionType.P2P);
            MessageManager.getInstance().addThread(sessionId, conversation);
        }

        // Covers a map entry that exists but holds null.
        if (conversation == null) {
            conversation = new ChatSession(sessionId, title,
                    new ArrayList<SIXmppMessage>(),
                    ChatSession.SessionType.P2P);
            MessageManager.getInstance().addThread(sessionId, conversation);
        } else {
            title = conversation.getChatName();
        }

        // An empty chat name, or one equal to the raw id, falls back to the messageCenter_4
        // string.
        if(StringUtils2.isEmpty(conversation.getChatName())
                    || sessionId.equals(conversation
                    .getChatName())) {
            title = getString(R.string.messageCenter_4);
        }

		setContentView(R.layout.app_im_sys_message);
        listView = (ListView) findViewById(R.id.im_sys_message__list);
        loadMessages();

		titleView = (TitleView) findViewById(R.id.title);
		titleView.setTitle(title);
		XmppManager.getInstance().getConnection()
		.addReceivedMessageListener(this);
		MessageManager.getInstance().addMessageListener(this);
	}

    private void loadMessages() {
        // Loads the whole session by asking for getMessageCount messages from offset 0 in
        // descending order.
        messages.addAll(MessageManager.getInstance().getMessagesByLimit(sessionId, 0, MessageManager.getInstance().getMessageCount(sessionId), "desc"));
        adapter = new SysMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.smoothScrollToPosition(0);
    }

	/**
	 * Sorting happens here on every refresh with the shared comparator; loadMessages itself does
	 * not sort.
	 */
	private void refreshList() {
		if(messages!=null){
            sortMessages();
			listView.requestLayout();
            adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		// Paired with unsilenceSession in onPause, and the unread count is cleared each time the
		// screen comes back.
		MessageNotifier.getInstance().silenceSession(sessionId);
		MessageNotifier.getInstance().clearUnread(sessionId);
		MessageNotifier.getInstance().cancelMessageNotification();
		super.onResume();
	}

	@Override
	protected void onPause() {
		MessageNotifier.getInstance().unsilenceSession(sessionId);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			closeActivity();
		}
	}

	private void closeActivity() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the two listeners added in onCreate, and messages is cleared after the base
		// teardown.
		MessageNotifier.getInstance().clearUnread(sessionId);
		XmppManager.getInstance().getConnection()
		.removeReceivedMessageListener(this);
		MessageManager.getInstance().removeMessageListener(this);
		super.onDestroy();
		messages.clear();
	}

	@Override
	public void onMessageDeleted(String from, String id) {
	}

	@Override
	public void receiveMessage(String from, SIXmppMessage message) {
		// Messages from other sessions are ignored. A matching one is handed to the handler rather
		// than added here.
		if (message == null || from == null)
			return;
		if (from.equals(sessionId)) {
			//清除该会话的未读数据
			MessageNotifier.getInstance().clearUnread(sessionId);
			handler.obtainMessage(300, message).sendToTarget();
		}
	}

    private void sortMessages() {
        try {
            if (sorter == null) {
                sorter = new MessageComparator();
            }
            Collections.sort(messages, sorter);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }

	@Override
	public void viewMessage(String clicker, ArrayList<SIXmppMessage> messages) {
	}

	@Override
	public void onThreadDeleted(String from) {
		// Empties the list and posts what 300 with no obj, so the handler only refreshes.
		if (from.equals(sessionId)) {
            messages.clear();
			handler.sendEmptyMessage(300);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			// Request 1001 returns msgId and operateType. The row's textContent is reloaded from
			// the store. Its result view then shows passed for 1 or refused for 2, with its click
			// listener removed. Any exception is swallowed, so a missing holder or stored message
			// leaves the row unchanged.
			if(requestCode==1001){
				if(resultCode==RESULT_OK){
					String msgId = data.getStringExtra("msgId");
					SysMessageAdapter.ViewHolder holder = adapter.holderById.get(msgId);
                    for(int i=0;i<messages.size();i++) {
                        SIXmppMessage message = messages.get(i);
						if(msgId.equals(message.id)){
							SIXmppMessage dbMsg = MessageManager.getInstance().getMessageById("901", msgId);
							message.textContent = dbMsg.textContent;
						}
					}
					if("1".equals(data.getStringExtra("operateType"))){
						holder.resultView.setVisibility(View.VISIBLE);
						holder.resultView.setBackgroundColor(Color.TRANSPARENT);
						holder.resultView.setText(R.string.audit_pass);
						holder.resultView.setOnClickListener(null);
					}else if("2".equals(data.getStringExtra("operateType"))){
						holder.resultView.setVisibility(View.VISIBLE);
						holder.resultView.setBackgroundColor(Color.TRANSPARENT);
						holder.resultView.setText(R.string.audit_refuse);
						holder.resultView.setOnClickListener(null);
					}
				}
			}
		}catch(Exception e){
		}
	}

	class RefreshHandler extends Handler {
		private RefreshHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				// Only a SIXmppMessage obj is appended; an empty what 300 just re-sorts and
				// redraws.
				if (msg.obj instanceof SIXmppMessage) {
					messages.add((SIXmppMessage) msg.obj);
				}
				if (listView != null) {
					refreshList();
				}
				break;
			default:
				break;
			}
		}
	}

}
