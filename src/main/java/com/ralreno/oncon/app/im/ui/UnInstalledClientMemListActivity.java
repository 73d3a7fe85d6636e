package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.ApiResult;
import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.GroupInfo;
import unnamed.UnInstalledInviteSmsListener;
import unnamed.MemberQueryCallback;
import unnamed.OnconServiceClient;
import unnamed.UninstalledDismissListener;

/**
 * The members of a group ("groupId") who don't use this app yet: the server is asked which of the
 * members are registered for IM (MemberQueryTask), the others are listed, all picked at first,
 * and the ones picked can be invited by SMS (UnInstalledInviteSmsListener opens the SMS invitation).
 */
public class UnInstalledClientMemListActivity extends BaseActivity {

    private TitleView titleView;
    private ListView memberList;
    private TextView emptyView;
    private String groupId;
    private final ArrayList<String> mobiles = new ArrayList<String>();
    private final Handler handler = new MemberHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_uninstalled_members);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        memberList = (ListView) findViewById(R.id.uninstalled_member_LV);
        emptyView = (TextView) findViewById(R.id.uninstalled_empty_TV);
        findViewById(R.id.uninstalled_invite_BTN).setOnClickListener(this);
        groupId = getIntent().getStringExtra("groupId");
        new MemberQueryTask(this).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.uninstalled_invite_BTN) {
            int count = getSelectedMobiles(this).size();
            if (count == 0) {
                toastToMessage(R.string.no_mobile_selected);
                return;
            }
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.im2_uninstalled_invite_confirm, count))
                    .setPositiveButton(R.string.confirm, new UnInstalledInviteSmsListener(this))
                    .setNegativeButton(R.string.cancel, new UninstalledDismissListener(this))
                    .show();
        }
    }

    private void showMembers(ArrayList<String> uninstalled) {
        mobiles.clear();
        mobiles.addAll(uninstalled);
        ArrayList<String> names = new ArrayList<String>();
        ContactCache contacts = ContactCache.getInstance(this);
        for (String mobile : mobiles) {
            names.add(contacts.getName(mobile) + "  " + mobile);
        }
        memberList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mobiles.size(); i++) {
            memberList.setItemChecked(i, true);
        }
        emptyView.setVisibility(mobiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The numbers of the members picked. */
    public static ArrayList<String> getSelectedMobiles(UnInstalledClientMemListActivity activity) {
        ArrayList<String> selected = new ArrayList<String>();
        SparseBooleanArray checked = activity.memberList.getCheckedItemPositions();
        for (int i = 0; i < activity.mobiles.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(activity.mobiles.get(i));
            }
        }
        return selected;
    }

    public static Handler getHandler(UnInstalledClientMemListActivity activity) {
        return activity.handler;
    }

    /**
     * Asks the server which members of the group are registered for IM; the result's data is the
     * members who are not (the current account left out).
     */
    public static class MemberQueryTask implements ApiClient.ApiCall {

        public final UnInstalledClientMemListActivity activity;

        public MemberQueryTask(UnInstalledClientMemListActivity activity) {
            this.activity = activity;
        }

        public void start() {
            new ApiClient(activity, new MemberQueryCallback(this)).execute(this);
        }

        @Override
        public ApiResult fetch() {
            ApiResult result = new ApiResult();
            GroupInfo group = CircleManager.getInstance().getGroupInfo(activity.groupId);
            if (group == null) {
                result.setStatus("1");
                return result;
            }
            ArrayList<String> members = new ArrayList<String>(group.getAllMembers());
            members.remove(com.ralreno.oncon.data.AccountData.getInstance().getUsername());
            JSONObject answer = new OnconServiceClient(activity).checkImRegistration(members);
            if (answer == null || !"0".equals(answer.optString("status"))) {
                result.setStatus("1");
                return result;
            }
            JSONArray registered = answer.optJSONArray("userlist");
            ArrayList<String> uninstalled = new ArrayList<String>(members);
            if (registered != null) {
                for (int i = 0; i < registered.length(); i++) {
                    uninstalled.remove(registered.optString(i));
                }
            }
            result.setStatus("0");
            result.setData(uninstalled);
            return result;
        }
    }

    @SuppressLint("HandlerLeak")
    private class MemberHandler extends Handler {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj instanceof ArrayList) {
                showMembers((ArrayList<String>) msg.obj);
            }
        }
    }
}
