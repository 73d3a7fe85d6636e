/*
 * Shows the conference groups held by CircleManager in a list and returns the chosen group's id to
 * the caller. onCreate inflates the layout, builds the list and adapter, attaches the tap
 * listener, then loads the groups into the adapter. A tap puts that group's id under
 * "key_select_conf_id" in a RESULT_OK intent and closes the screen. The title bar's left view
 * closes it without setting a result.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

import unnamed.CircleManager;
import unnamed.ConfIdAdapter;

public class UsePersonalConfIdActivity extends BaseActivity {

    public ListView listView;
    public ConfIdAdapter adapter;
    public ArrayList<SIXmppGroupInfo> groups;

    public final void initView() {
        listView = findViewById(R.id.listView);
        adapter = new ConfIdAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_personal_conf_id);
        initView();
        setItemClickListener();
        // The tap listener indexes this same list by position, so it must stay the list given to
        // the adapter.
        groups = CircleManager.getInstance().getConfGroups();
        adapter.setData(groups);
    }

    public final void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String confId = groups.get(position).groupid;
                Intent intent = new Intent();
                intent.putExtra("key_select_conf_id", confId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
