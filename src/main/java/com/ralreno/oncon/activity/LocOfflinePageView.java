/*
 * Area picker view that swaps its list from province to city to district in place, and writes each
 * tapped name into the hosting LocOfflineActivity's selection path. It must be created with that
 * activity as its context, because the constructor casts the context to it. setLocInfo supplies
 * the starting items and connects the click handler, so taps do nothing before it is called.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import unnamed.AddressDataLoader;
import unnamed.AddressItem;
import unnamed.OfflineLocationAdapter;

/**
 * 离线地区选择页
 */
public class LocOfflinePageView extends LinearLayout implements AdapterView.OnItemClickListener {
    private OfflineLocationAdapter adapter;
    private ListView listView;
    private LocOfflineActivity activity;
    private ArrayList<AddressItem> areaItems;

    public LocOfflinePageView(Context context,AttributeSet attrs) {
        super(context,attrs);
        // Any other context type throws a ClassCastException here, during inflation.
        activity = (LocOfflineActivity)context;
        initViews();
    }

    private void initViews() {
        // Inflates the page layout into this view itself, which is why findViewById below can find
        // the list.
        LayoutInflater.from(activity).inflate(R.layout.loc_offline_page,this);
        listView = (ListView) findViewById(R.id.locInfo_addrs_list);
    }

    public void setLocInfo(ArrayList<AddressItem> items) {
        this.areaItems = items;
        initAdapter();
    }

    private void initAdapter() {
        adapter = new OfflineLocationAdapter(activity, areaItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Unlike the activity's own handler, a city here opens its districts, and a district only
     * appends its name without finishing, so returning the path is left to the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AddressItem item = (AddressItem)adapter.getItem(position);
            String type = item.type;
            if ("province".equals(type)) {
                ArrayList<AddressItem> items = AddressDataLoader.getInstance(activity).getCities(item.code);
                // A missing lower level keeps the current list, yet the name is still added to the
                // path.
                if(items!=null) {
                    adapter.setLocations(items);
                }
                activity.appendSelection(item.name);
            } else if ("city".equals(type)) {
                ArrayList<AddressItem> items = AddressDataLoader.getInstance(activity).getDistricts(item.code);
                if(items!=null) {
                    adapter.setLocations(items);
                }
                activity.appendSelection(item.name);
            } else if ("district".equals(type)) {
                activity.appendSelection(item.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
