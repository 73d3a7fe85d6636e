/*
 * Shows a list of industry entries and collects the user's picks as two growing strings. onCreate
 * binds the ListView, loads the full list from the ProfessionArrayData singleton into a
 * ProfessionListAdapter, and then attaches ProfessionItemClickListener. Picks are added through
 * appendProfessionId and appendProfessionName, and static accessors expose them together with the
 * sub-list query. The back title button resets the picks and the list while the adapter shows
 * alternate names, and otherwise closes the screen.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import com.ralreno.oncon.data.ProfessionArrayData;
import com.ralreno.oncon.data.ProfessionData;

import unnamed.ProfessionItemClickListener;
import unnamed.ProfessionListAdapter;

/**
 * 行业信息列表页面
 */
public class ProfessionInfoActivity extends BaseActivity {
    private ListView professionList;
    private ProfessionListAdapter adapter;
    private ProfessionArrayData professionManager;
    private String professionNames;
    private String professionIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initData, because initData sets the adapter on professionList.
        initLayout();
        initViews();
        initData();
        setListeners();
    }

    private void setListeners() {
        professionList.setOnItemClickListener(new ProfessionItemClickListener(this));
}

    private void initData() {
        professionManager = ProfessionArrayData.getArrayData(getApplicationContext());
        adapter = new ProfessionListAdapter(this, loadProfessions());
        professionList.setAdapter(adapter);
    }

    private void initViews() {
        professionList = (ListView)findViewById(R.id.professionLV);
    }

    public void initLayout() {
        setContentView(R.layout.activity_professioninfo);
    }

    private ArrayList<ProfessionData> loadProfessions() {
        return professionManager.getProfessionDatas();
    }

    /**
     * Returns the entries under the given profession key; outside code reaches it through
     * queryProfessions.
     */
    private ArrayList<ProfessionData> queryProfessionsByKey(String match) {
        return professionManager.getdirectionDataByProfession(match);
    }

    //添加一个新的行业编号
    public void appendProfessionId(String professionId) {
        // A null or empty string starts a new list; appending "3" and then "7" gives "3,7".
        if(TextUtils.isEmpty(professionIds)) {
            professionIds = professionId;
        }
        else {
            professionIds += "," + professionId;
        }
    }

    //添加一个新的行业名称
    public void appendProfessionName(String professionName) {
        // Names are joined with a space, so "A" and then "B" gives "A B".
        if(TextUtils.isEmpty(professionNames)) {
            professionNames = professionName;
        }
        else {
            professionNames += " " + professionName;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            // In the alternate-name view, back drops both pick strings and returns to the full
            // list instead of closing the screen.
            if (adapter.showAltName) {
                professionIds = "";
                professionNames = "";
                ArrayList<ProfessionData> items = loadProfessions();
                adapter.setItems(items, false);
            } else {
                finish();
            }
        }
    }

    public static ListView getProfessionList(ProfessionInfoActivity activity) {
        return activity.professionList;
    }

    public static ProfessionListAdapter getAdapter(ProfessionInfoActivity activity) {
        return activity.adapter;
    }

    public static String getProfessionIds(ProfessionInfoActivity activity) {
        return activity.professionIds;
    }

    public static String getProfessionNames(ProfessionInfoActivity activity) {
        return activity.professionNames;
    }

    public static ArrayList<ProfessionData> queryProfessions(ProfessionInfoActivity activity, String match) {
        return activity.queryProfessionsByKey(match);
    }
}
