package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.ContactDao;
import unnamed.DeptRoomDao;
import unnamed.Member;
import unnamed.MemberListResultCallback;
import unnamed.MessageManager;
import unnamed.RoomAlertDialog;
import unnamed.StringUtils2;

/**
 * The direct members of a department ("dep_enter_code", "dep_dep_id", "dep_name"); a member opens
 * the contact's details. "Group chat" opens the department's chat group: known locally, or asked
 * of the server (MemberListResultCallback stores the department's rooms and answers on the
 * handler).
 */
public class MemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleView titleView;
    private ListView listView;
    private String enterCode, depId, depName;
    private final ArrayList<Member> members = new ArrayList<Member>();
    private DeptRoomDao groupQuery;
    private final Handler handler = new MemberHandler(this);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        Bundle extras = getIntent().getExtras();
        // Only a missing bundle gives "". A bundle without the key still yields null here.
        enterCode = extras == null ? "" : extras.getString("dep_enter_code");
        depId = extras == null ? "" : extras.getString("dep_dep_id");
        depName = extras == null ? "" : extras.getString("dep_name");

        titleView = (TitleView) findViewById(R.id.title);
        // Title clicks go to onClick. The left one closes the screen and the right one opens the
        // group chat.
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        if (!StringUtils2.isEmpty(depName)) {
            titleView.setTitle(depName);
        }
        listView = (ListView) findViewById(R.id.member_listview);
        // Both DAOs are scoped to the current account's name.
        groupQuery = new DeptRoomDao(AccountManager.getInstance().getAccountName());
        ArrayList<Member> found = new ContactDao(AccountManager.getInstance().getAccountName()).getMembers(enterCode, depId);
        // A null result leaves the list empty rather than failing.
        if (found != null) {
            members.addAll(found);
        }
        // The adapter reads members directly. The list is filled once, before this line, so it
        // never needs a change notification.
        listView.setAdapter(new MemberAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // true: the first attempt may ask the server when no room is known locally.
            openGroupChat(true);
        }
    }

    /** Opens the department's group when it is known; else asks the server for it (once). */
    private void openGroupChat(boolean askServer) {
        // The room is looked up by department id and enterprise code.
        String roomId = groupQuery.findRoomId(depId, enterCode);
        if (!StringUtils2.isEmpty(roomId)) {
            // A room exists for the department, but the user is not in that group. The dialog gets
            // the room id so it can act on it.
            if (MessageManager.getInstance().isGroupExist(roomId)) {
                Intent intent = new Intent(this, IMGroupMessageListActivity.class);
                intent.putExtra("data", roomId);
                startActivity(intent);
            } else {
                new RoomAlertDialog(this, getString(R.string.no_exit_room), RoomAlertDialog.TYPE_NOT_MEMBER,
                        R.style.CircleSpaceDialog, roomId, AccountManager.getInstance().getUserId()).show();
            }
        } else if (askServer) {
            new AccountRequester(this, new MemberListResultCallback(this, enterCode))
                    .sendForm(enterCode, AccountManager.getInstance().getUserId(), "0", depId);
        } else {
            new RoomAlertDialog(this, getString(R.string.no_circle_or_create), RoomAlertDialog.TYPE_NO_ROOM,
                    R.style.CircleSpaceDialog, "", AccountManager.getInstance().getUserId()).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        // The Member goes in as an intent extra, so it has to stay Serializable or Parcelable.
        intent.putExtra("memberToDetail", members.get(position));
        startActivity(intent);
    }

    public static DeptRoomDao getGroupQuery(MemberActivity activity) {
        return activity.groupQuery;
    }

    public static Handler getHandler(MemberActivity activity) {
        return activity.handler;
    }

    /** 0: the department's rooms were stored (obj: its name); 1: the server has none for it. */
    static class MemberHandler extends Handler {

        /**
         * The reference is weak so queued messages do not keep a closed activity alive. A message
         * that arrives after that is dropped.
         */
        final WeakReference<MemberActivity> activityRef;

        MemberHandler(MemberActivity activity) {
            activityRef = new WeakReference<MemberActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MemberActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                // The rooms are stored now, so retry the local lookup without asking the server
                // again.
                activity.openGroupChat(false);
            } else if (msg.what == 1) {
                activity.toastToMessage(R.string.dep_circle);
            }
        }
    }

    /** Name and position of each member. */
    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Inflating with attachToRoot false leaves attaching the row
            // to the ListView.
            if (convertView == null) {
                convertView = LayoutInflater.from(MemberActivity.this)
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            Member member = members.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(member.name);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(StringUtils2.nullToEmpty(member.position));
            return convertView;
        }
    }
}
