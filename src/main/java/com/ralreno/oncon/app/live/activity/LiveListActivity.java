package com.ralreno.oncon.app.live.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;

import java.util.ArrayList;

import unnamed.LiveInfo;
import unnamed.LiveListCallback;
import unnamed.LiveListResult;

/**
 * The live broadcasts of a group ("groupId"): name and start of each; one that is kept for replay
 * opens the replay, the others their details.
 */
public class LiveListActivity extends BaseActivity {

    public String groupId;
    public ListView listView;
    public LiveController controller;
    /**
     * The adapter's backing list; it is cleared and refilled in place, so the adapter keeps seeing
     * the same object.
     */
    public final ArrayList<LiveInfo> lives = new ArrayList<LiveInfo>();
    public ArrayAdapter<LiveInfo> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed on as is, so it is null when the extra is missing.
        groupId = getIntent().getStringExtra("groupId");
        controller = new LiveController(this);
        listView = new ListView(this);
        setContentView(listView);
        // The base adapter writes toString into text1; getView then overwrites both lines with the
        // name and the start time.
        adapter = new ArrayAdapter<LiveInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, lives) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                LiveInfo live = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(live.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(live.getTimeText());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveInfo live = lives.get(position);
                // Only save "1" together with liveState "0" opens the replay; any other pair, null
                // included, opens the details.
                if ("1".equals(live.save) && "0".equals(live.liveState)) {
                    controller.openPlayback(LiveListActivity.this, live);
                } else {
                    controller.openLiveDetail(live);
                }
            }
        });
        controller.fetchLiveList(groupId, new LiveListCallback() {
            @Override
            public void onResult(LiveListResult result) {
                // Each result replaces the whole list.
                lives.clear();
                lives.addAll(result.lives);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
