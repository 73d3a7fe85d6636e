/*
 * Lists the members of one department through MemberHelper, using the signed-in account's
 * database. The department is found by an enterprise code and a department id passed in the
 * launching intent. The left title button closes the screen.
 */
package com.ralreno.oncon.activity.attention;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.rhtx.R;

import java.util.ArrayList;

import unnamed.MemberAdapter;
import unnamed.ActivityHelper;
import unnamed.AccountManager;
import unnamed.MemberInfo;
import unnamed.MemberHelper;

public class SearchInputActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MemberHelper attentionData;
    private ArrayList<MemberInfo> members;
    private ListView memberListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        memberListView = (ListView) findViewById(R.id.mem_listview);
        memberListView.setOnItemClickListener(this);
        attentionData = new MemberHelper(AccountManager.getInstance().getDbName());
        new ActivityHelper(this);
        // getExtras must not be null here, so the launching intent has to carry extras; a missing
        // dep_enter_code or dep_dep_id reaches queryMembers as null.
        Bundle bundle = getIntent().getExtras();
        String enter_code = bundle.getString("dep_enter_code");
        String dep_id = bundle.getString("dep_dep_id");
        members = attentionData.queryMembers(enter_code, dep_id);
        // A null result leaves the list without an adapter, so the screen stays empty instead of
        // failing.
        if (members != null) {
            memberListView.setAdapter(new MemberAdapter(this, members));
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
}
