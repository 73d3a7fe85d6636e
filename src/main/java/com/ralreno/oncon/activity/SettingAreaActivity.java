/*
 * Area picker. It lists provinces from AddressDataLoader in an AreaListAdapter and hands taps to
 * AreaItemClickListener. The listener reaches the adapter through getAreaAdapter, builds the
 * display name with appendAreaName and ends the pick with finishWithArea. The chosen name and code
 * go back as extras "areaInfo" and "areaCode" under result code 10001, the keys and code that
 * SelfInfoActivity reads.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import unnamed.AddressDataLoader;
import unnamed.AddressItem;
import unnamed.AreaItemClickListener;
import unnamed.AreaListAdapter;

/**
 * 地区选择
 */
public class SettingAreaActivity extends BaseActivity {

    private ListView areaListView;

    private ArrayList<AddressItem> areas;

    private AreaListAdapter areaAdapter;

    /**
     * Built up from the name of each level picked, and null until the first pick.
     */
    private String areaName;

    public static AreaListAdapter getAreaAdapter(SettingAreaActivity settingAreaActivity) {
        return settingAreaActivity.areaAdapter;
    }

    public static void finishWithArea(SettingAreaActivity settingAreaActivity, String areaCode) {
        settingAreaActivity.returnArea(areaCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initViews();
        loadAreas();
        initListeners();
    }

    public void setLayout() {
        setContentView(R.layout.activity_setting_area);
    }

    private void initViews() {
        areaListView = (ListView) findViewById(R.id.list);
    }

    /**
     * 读取地区代码
     */
    private void loadAreas() {
        // Only the province level is loaded here. The adapter starts with that list.
        areas = AddressDataLoader.getInstance(getApplicationContext()).getProvinces();
        areaAdapter = new AreaListAdapter(this, areas);
        areaListView.setAdapter(areaAdapter);
    }

    private void initListeners() {
        areaListView.setOnItemClickListener(new AreaItemClickListener(this));
    }

    /**
     * A null or empty current name is replaced. Otherwise the new part is joined with a space, so
     * "A" then "B" gives "A B".
     */
    public void appendAreaName(String areaName) {
        if (TextUtils.isEmpty(this.areaName)) {
            this.areaName = areaName;
        }else{
            this.areaName += " " + areaName;
        }
    }

    /**
     * Result code 10001 must match the value SelfInfoActivity checks in onActivityResult, or the
     * pick is ignored.
     */
    private void returnArea(String areaCode) {
        Intent data = new Intent();
        data.putExtra("areaInfo", areaName);
        data.putExtra("areaCode", areaCode);
        setResult(10001, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

}
