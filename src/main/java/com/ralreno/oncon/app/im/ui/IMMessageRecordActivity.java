/*
 * Shows a stored message record and lets the user forward it. onCreate reads the title, record id,
 * nickname and account id from the intent. initViews then sets the title and starts loadMessages,
 * which fetches the record on a worker thread, hands the list to MessageRecordAdapter on the UI
 * thread and indexes the messages by id in messageMap. The title's right button opens a popup
 * whose forward item passes that map to the contact picker.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.widget.TitleView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageRecordAdapter;
import unnamed.SharePopup;
import unnamed.ImApiClient;
import unnamed.ApiResult;

public class IMMessageRecordActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private String title;
    private ListView listView;
    private List<SIXmppMessage> messages;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immessage_record);
        // readExtras must run first, because initViews shows the title and passes bizId to
        // loadMessages.
        readExtras();
        initViews();
    }


    private void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(title);
        titleView.setRightImageOnClickListener(this);
        listView = (ListView) findViewById(R.id.im_message__list);
        loadMessages(bizId);
    }

    String bizId;
    String nickName;
    String onconId ;

    private void readExtras() {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            bizId = getIntent().getStringExtra("bizid");
            nickName = getIntent().getStringExtra("mNickName");
            onconId = getIntent().getStringExtra("mOnconId");
        }
    }



    /**
     * Keyed by message id, so messages that share an id keep only the last one. The map stays
     * empty until a load succeeds, so forwarding before that passes an empty map.
     */
    private Map<String, SIXmppMessage> messageMap = new HashMap<>();
    private void loadMessages(final String bizId) {

        new Thread() {
            public void run() {
                super.run();
                ImApiClient requester = new ImApiClient(IMMessageRecordActivity.this);
                final ApiResult result = requester
                        .queryMessageRecord(bizId);
                // Only status "0" fills the list. Any other status posts an empty task, which
                // leaves the list without an adapter.
                if (TextUtils.equals("0",result.getStatus())) {
                    messages = (List<SIXmppMessage>) result.getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageRecordAdapter adapter = new MessageRecordAdapter(messages,IMMessageRecordActivity.this,
                                    nickName,
                                    onconId);

                                listView.setAdapter(adapter);

                        }
                    });
                    // The map is filled on the worker thread, after the task that sets the adapter
                    // has been posted.
                    for(SIXmppMessage msg :messages){
                       messageMap.put(msg.id, msg);
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.common_title_TV_left) {
            finish();
        } else if (viewId == R.id.common_title_TV_right) {
                final SharePopup sharePopup = new SharePopup(IMMessageRecordActivity.this);


                sharePopup.addItem(R.string.msg_long_menu_transmit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IMMessageRecordActivity.this,
                                ContactMsgCenterActivity2.class);
                        // Launch mode 25 sends the selected messages to the picker. fromWhere is
                        // "group" when the title equals the group_tip string, and "person"
                        // otherwise.
                        intent.putExtra("launch", 25);

                        intent.putExtra("SelectDataMap", (Serializable)messageMap);
                        intent.putExtra("fromWhere", TextUtils.equals(title,getString(R.string.group_tip))?"group":"person");
                        startActivity(intent);
                        sharePopup.dismiss();
                    }
                },false);

                // The popup opens at the bottom center, anchored to the left title view, and only
                // if it is not already showing.
                if(!sharePopup.isShowing()){
                    sharePopup.showAtLocation((View) findViewById(R.id.common_title_TV_left), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
        }
    }


}
