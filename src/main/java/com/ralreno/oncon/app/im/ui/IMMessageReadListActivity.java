/*
 * Screen that lists which members have read a group message and which have not, and lets the user
 * prompt those who haven't. onCreate looks up the message by the "onconid" and "msgId" extras,
 * copies its read, unread, urged and sent lists, asks the XMPP connection for fresh read ids
 * through a ReadMessageListener, and posts message 0 so ReadHandler runs refreshData. refreshData
 * refills the lists in place, sizes two four-column grids and creates or notifies their adapters.
 * The static getters give helper classes such as the listener and UrgeThread access to the
 * handler, lists and message. Tapping a member opens the contact or starts MsgUrgeActivity, whose
 * result adds urged ids and triggers a reload. Leaving returns the message only if the counts
 * changed.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.widget.GridViewInScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessageUtils;
import unnamed.ContactLauncher;
import unnamed.DisplayNameResolver;
import unnamed.GroupMemberAdapter;
import unnamed.MessageManager;
import unnamed.ReadMessageListener;
import unnamed.UrgeMemberAdapter;
import unnamed.UrgeThread;
import unnamed.XmppManager;

/**
 * 消息已读列表
 */
public class IMMessageReadListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * The "onconid" extra. Together with msgId it is the key for MessageManager.getMessageById and
     * is passed on to getMessageReadids.
     */
    private String onconId;
    private String msgId;
    private SIXmppMessage message;

    private TextView readLabel;
    private TextView noReadLabel;
    private TextView urgeView;
    private GridViewInScrollView readGrid;
    private GridViewInScrollView noReadGrid;

    private GroupMemberAdapter readAdapter;
    private UrgeMemberAdapter noReadAdapter;

    private LinearLayout.LayoutParams readParams;
    private LinearLayout.LayoutParams noReadParams;


    private DisplayNameResolver nameResolver;
    private int itemHeight;

    /**
     * These lists are owned by the activity and handed by reference to the adapters. They are
     * therefore refilled in place and never replaced, and the adapters see the new contents after
     * notifyDataSetChanged.
     */
    private ArrayList<String> readList = new ArrayList<String>();  //已读
    private ArrayList<String> noReadList = new ArrayList<String>();    //未读
    private ArrayList<String> urgentList = new ArrayList<String>();    //已督促
    private ArrayList<String> sendList = new ArrayList<String>();

    int count = 0;


    /**
     * The activity is created on the main thread, so this handler is bound to the main looper and
     * refreshData always runs on the UI thread.
     */
    private ReadHandler handler = new ReadHandler(this);
    /**
     * These static accessors return the live fields rather than copies, so a caller that changes a
     * list changes what the grids show.
     */
    public static ReadHandler getHandler(IMMessageReadListActivity instance) {
        return instance.handler;
    }

    public static ArrayList<String> getNoReadList(IMMessageReadListActivity instance) {
        return instance.noReadList;
    }

    public static ArrayList getUrgentList(IMMessageReadListActivity instance) {
        return instance.urgentList;
    }

    public static ArrayList getSendList(IMMessageReadListActivity instance) {
        return instance.sendList;
    }

    public static DisplayNameResolver getNameResolver(IMMessageReadListActivity instance) {
        return instance.nameResolver;
    }

    public static SIXmppMessage getMessage(IMMessageReadListActivity instance) {
        return instance.message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameResolver = new DisplayNameResolver(this);

        // With no extras, message stays null and all four lists stay empty.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            onconId = b.getString("onconid");
            msgId = b.getString("msgId");

            // If the lookup returns null, the lists stay empty and loadMessageReaders sends no
            // request.
            message =  MessageManager.getInstance().getMessageById(onconId, msgId);

            if(message != null) {
                readList.addAll( message.getReadlist());
                noReadList.addAll( message.getNoreadlist());
                urgentList.addAll(message.getUrgentlist());
                sendList.addAll(message.getSendlist());
            }
        } else {
            onconId = null;
            msgId = null;
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.dp10);
        // Height of one grid row. Both grid heights are multiples of it.
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dp87);

        // Each grid gets its own LayoutParams because refreshData sets a different height on each.
        readParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        readParams.topMargin = padding;
        readParams.leftMargin = padding;
        readParams.rightMargin = padding;

        noReadParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        noReadParams.topMargin = padding;
        noReadParams.leftMargin = padding;
        noReadParams.rightMargin = padding;

        initViews();
        setListeners();
        // initViews has already sent the server request. This queued message runs the first
        // refreshData after onCreate returns, using the message's current lists.
        handler.sendEmptyMessage(0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, and the request code is not checked. The first element of
        // each receiver array is the id. Adding it to urgentList makes a later tap on that member
        // open the contact instead of the urge screen.
        if (resultCode == RESULT_OK) {
            List<String[]> receivers = null;
            if(data.hasExtra("receivers"))
                receivers = (List<String[]>) data.getSerializableExtra("receivers");
            if(receivers != null && receivers.size()>0){
                for(String[] ss:receivers){
                  urgentList.add(ss[0]);
                }
                noReadAdapter.notifyDataSetChanged();
                loadMessageReaders();
            }
        }
    }
    private void initViews() {
        setContentView(R.layout.app_im_message_read_list);

        readLabel = (TextView) findViewById(R.id.read_label);
        noReadLabel = (TextView) findViewById(R.id.noread_label);

        readGrid = (GridViewInScrollView) findViewById(R.id.read_ids);
        noReadGrid = (GridViewInScrollView) findViewById(R.id.noread_ids);

        urgeView = (TextView) findViewById(R.id.urge);

        loadMessageReaders();
    }

    /**
     * The connection fetches read ids for this message and reports them to a ReadMessageListener
     * that holds this activity.
     */
    private void loadMessageReaders() {
        if(message!=null) {
            XmppManager.getInstance().getConnection().getMessageReadids(onconId, message, new ReadMessageListener(
                    IMMessageReadListActivity.this));
        }
    }


    private void setListeners() {
        readGrid.setOnItemClickListener(this);
        noReadGrid.setOnItemClickListener(this);
    }

    /**
     * Set once any refresh sees a count change, and never cleared. It decides whether
     * finishWithResult sends the message back.
     */
    private boolean changed = false;
    private void refreshData() {
         // This compares the old local copies before they are overwritten. For example, with 3
         // read locally and 4 now in the message, the flag is set.
         if(message.getReadlist().size() != readList.size() ||
                 message.getNoreadlist().size() != noReadList.size()) {
             changed = true;
         }
        readList.clear();
        readList.addAll(message.getReadlist());

        noReadList.clear();
        noReadList.addAll(message.getNoreadlist());

        urgentList.clear();
        urgentList.addAll(message.getUrgentlist());

        sendList.clear();
        sendList.addAll(message.getSendlist());

        int size = readList.size();
        if (size == 0) {
            readLabel.setVisibility(View.GONE);
            readGrid.setVisibility(View.GONE);
        } else {
            readLabel.setVisibility(View.VISIBLE);
            readGrid.setVisibility(View.VISIBLE);

            readLabel.setText(getString(R.string.readed, size + ""));

            int row;
            // Integer ceiling of size / 4. For example, 9 readers give 2 full rows plus 1, so 3
            // rows and a height of 3 × itemHeight. Anything over 4 rows is capped at 4 ×
            // itemHeight.
            if (size % 4 == 0) {
                row = size / 4;
            } else {
                row = (size / 4) + 1;
            }
            readParams.height = row > 4 ? 4 * itemHeight : row * itemHeight;

            readGrid.setLayoutParams(readParams);
            // The adapter is created on the first non-empty fill. After that it is only notified,
            // because it already holds readList.
            if (readAdapter == null) {
                readAdapter = new GroupMemberAdapter(this, readList);
                readGrid.setAdapter(readAdapter);
            } else {
                readAdapter.notifyDataSetChanged();
            }
        }

        int noReadSize = noReadList.size();
        if (noReadSize == 0) {
            noReadLabel.setVisibility(View.GONE);
            noReadGrid.setVisibility(View.GONE);
            urgeView.setVisibility(View.GONE);
        } else {
            noReadLabel.setVisibility(View.VISIBLE);
            noReadGrid.setVisibility(View.VISIBLE);

            noReadLabel.setText(getString(R.string.noread, noReadSize + ""));

            int row;
            if (noReadSize % 4 == 0) {
                row = noReadSize / 4;
            } else {
                row = (noReadSize / 4) + 1;
            }
            noReadParams.height = row > 4 ? 4 * itemHeight : row * itemHeight;
            noReadGrid.setLayoutParams(noReadParams);

            if (noReadAdapter == null) {
                // The unread adapter also gets the urged and sent lists, the same lists
                // onItemClick checks.
                noReadAdapter = new UrgeMemberAdapter(this, noReadList, urgentList, sendList);
                noReadGrid.setAdapter(noReadAdapter);
            } else {
                noReadAdapter.notifyDataSetChanged();
            }

            // The urge button is shown only while at least one member has not read the message.
            urgeView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finishWithResult();
        } else if (id == R.id.urge) {
            // The progress dialog cannot be cancelled. UrgeThread receives this activity and runs
            // off the UI thread. super.onClick still runs for every click.
            showProgressDialog(R.string.wait,false);
            new UrgeThread(this).start();
        }
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The member id comes from a view tag set by the grid adapters under R.id.tag_onconid.
        String onconId = ((String) view.getTag(R.id.tag_onconid));
        if(isInReadList(onconId)){
            ContactLauncher.openContactByNumber(IMMessageReadListActivity.this, ChatMessageUtils.addCountryCode(onconId));
        }else{
            // Unread members who were already sent or urged open the contact. Anyone else opens
            // MsgUrgeActivity with a single [id, display name] receiver and the message, and the
            // result comes back to onActivityResult.
            if(sendList.contains(onconId)||urgentList.contains(onconId)){
                ContactLauncher.openContactByNumber(IMMessageReadListActivity.this, ChatMessageUtils.addCountryCode(onconId));
            }else {
                Intent intent = new Intent(this, MsgUrgeActivity.class);
                ArrayList<String[]> receivers = new ArrayList<String[]>();
                receivers.add(new String[]{onconId, nameResolver.getDisplayName(onconId)});
                intent.putExtra("receiver", receivers);
                intent.putExtra("isGroup", true);
                intent.putExtra("msg", message);
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Back is consumed and finishes with a result. Every other key returns false without reaching
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                processed = true;
                finishWithResult();
                break;
        }
        return processed;
    }

    private void finishWithResult() {
        // Without a change, setResult is never called, so the caller gets the default result and
        // no message.
        if(changed) {
            Intent intent = new Intent();
            intent.putExtra("msg", message);
            setResult(IMGroupMessageListActivity.messageDetailResult, intent);
        }
        finish();

    }

    /**
     * Static, and holding only a WeakReference, so queued messages do not keep a finished activity
     * alive. what 0 triggers refreshData, and any exception is caught and printed so it never
     * reaches the looper.
     */
    public static class ReadHandler extends Handler {
        WeakReference<IMMessageReadListActivity> activityRef;
        ReadHandler(IMMessageReadListActivity activity){
            activityRef = new WeakReference<IMMessageReadListActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            try {
                IMMessageReadListActivity instance = activityRef.get();
                switch (msg.what) {
                    case 0:
                        instance.refreshData();
                        break;
                }
                super.handleMessage(msg);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An exact string match against each read id. It returns false when readList is empty.
     */
    private boolean isInReadList(String onconId){
        for(String item: readList){
            if(onconId.equals(item)){
                return true;
            }
        }
        return false;
    }
}
