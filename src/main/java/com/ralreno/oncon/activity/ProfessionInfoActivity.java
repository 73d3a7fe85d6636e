package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import unnamed.ProfessionItemClickListener;
import unnamed.ProfessionListAdapter;
import unnamed.ProfessionManager;
import unnamed.ProfessionItem;

/**
 * 行业信息列表页面
 */
public class ProfessionInfoActivity extends BaseActivity {
    private ListView professionList;
    private ProfessionListAdapter adapter;
    private ProfessionManager professionManager;
    private String professionNames;
    private String professionIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        initViews();
        // Runs after initViews, because setAdapter needs professionList to already be set.
        initData();
        setListeners();
    }

    private void setListeners() {
        professionList.setOnItemClickListener(new ProfessionItemClickListener(this));
}

    private void initData() {
        professionManager = ProfessionManager.getInstance(this);
        adapter = new ProfessionListAdapter(this, loadProfessions());
        professionList.setAdapter(adapter);
    }

    private void initViews() {
        professionList = (ListView)findViewById(R.id.professionLV);
    }

    public void initLayout() {
        setContentView(R.layout.activity_professioninfo);
    }

    private ArrayList<ProfessionItem> loadProfessions() {
        return professionManager.getAll();
    }

    private ArrayList<ProfessionItem> queryProfessionsByKey(String match) {
        return professionManager.query(match);
    }

    //添加一个新的行业编号
    public void appendProfessionId(String professionId) {
        // The first id is stored without a separator and later ids are joined with ",". For
        // example, "3" then "7" gives "3,7".
        if(TextUtils.isEmpty(professionIds)) {
            professionIds = professionId;
        }
        else {
            professionIds += "," + professionId;
        }
    }

    //添加一个新的行业名称
    public void appendProfessionName(String professionName) {
        // Names are joined with a space rather than a comma. For example, "IT" then "Finance"
        // gives "IT Finance".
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
            // While the alternate list is showing, the back title resets the selections and
            // reloads the full list instead of closing the screen.
            if (adapter.showAltName) {
                professionIds = "";
                professionNames = "";
                ArrayList<ProfessionItem> items = loadProfessions();
                adapter.setItems(items, false);
            } else {
                finish();
            }
        }
    }
}
