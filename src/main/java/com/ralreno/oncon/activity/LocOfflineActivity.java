/*
 * Lets the user choose a city from locally loaded address data, without location services. The
 * list opens with provinces; tapping a province swaps in its cities and starts the path, and
 * tapping a city appends it and returns the path as locInfo with result 10087. For example,
 * province "A" and then city "B" return "A-B".
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import unnamed.AddressDataLoader;
import unnamed.AddressItem;
import unnamed.OfflineLocationAdapter;

/**
 * 离线选择地区
 */
public class LocOfflineActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private OfflineLocationAdapter adapter;
    private ListView listView;
    private ArrayList<AddressItem> areaItems;
    private String selectedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loc_offline);
        initViews();
        loadAreas();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.loc_offline_list);
    }

    private void loadAreas() {
        areaItems = AddressDataLoader.getInstance(this).getProvinces();
        adapter = new OfflineLocationAdapter(this, areaItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Public so LocOfflinePageView can add to the same path. An empty path takes the text as it
     * is; otherwise a "-" is put between the parts.
     */
    public void appendSelection(String text) {
        if(TextUtils.isEmpty(selectedPath)){
            selectedPath = text;
        }else{
            selectedPath = selectedPath + "-" + text;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AddressItem item = (AddressItem)adapter.getItem(position);
            String type = item.type;
            if ("province".equals(type)) {
                ArrayList<AddressItem> items = AddressDataLoader.getInstance(this).getCities(item.code);
                // With no cities the province list stays shown, but the name is still appended, so
                // a second tap repeats it in the path.
                if(items!=null) {
                    adapter.setLocations(items);
                }
                appendSelection(item.name);
            } else if ("city".equals(type)) {
                appendSelection(item.name);
                finishWithResult();
            }
        } catch (Exception e) {
            // Any error while handling a tap is printed and ignored, and the screen stays open.
            e.printStackTrace();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("locInfo", selectedPath);
        setResult(10087, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        }
    }
}
