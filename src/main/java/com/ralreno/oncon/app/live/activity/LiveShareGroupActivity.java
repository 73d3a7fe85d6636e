/*
 * Lets the user pick one or more chat groups to share a live broadcast into. onCreate reads the
 * LiveInfo from the intent, then builds the search bar, views, adapter and listeners in that
 * order; setValues needs the views from initViews, and doSearch needs the adapter that setValues
 * creates. The shared groups list is filled from CircleManager and refiltered in place by
 * doSearch, so the adapter sees each change after notifyDataSetChanged. The confirm view passes
 * the adapter's selection to LiveController.shareLiveToChats.
 */
package com.ralreno.oncon.app.live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.live.LiveController;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;

import unnamed.CircleManager;
import unnamed.GroupSelectAdapter;
import unnamed.LiveInfo;

/**群聊分享-选择群聊界面
 */
public class LiveShareGroupActivity extends BaseActivity implements View.OnClickListener{

    public LiveInfo liveData;
    public LiveController liveController;

    public SearchBar searchBar;
    public ListView groupListView;
    public TextView countView;
    public TextView confirmView;

    public ArrayList<SIXmppGroupInfo> groups = new ArrayList<>();
    public GroupSelectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The broadcast to share arrives as a serializable extra under "liveData" and is handed to
        // shareLiveToChats as it is.
        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");
        liveController = new LiveController(this);

        setContentView(R.layout.app_live_share_group_activity);
        initSearchBar();
        initViews();
        setValues();
        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed here; every other key returns false without reaching the
        // superclass handler.
        switch (keyCode){

            case KeyEvent.KEYCODE_BACK: {
                closeActivity();
            }
            return true;
        }

        return false;

    }

    public final void closeActivity(){
        this.finish();
    }

    public final void initSearchBar(){

        searchBar = findViewById(R.id.search_bar);
        // Clearing and submitting the search both rerun doSearch, so clearing the text restores
        // the full group list.
        searchBar.listener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                doSearch();
            }
            @Override
            public void search() {
                doSearch();
            }
        };

    }
    /**
     * Filters by a case-sensitive substring match on the group name, e.g. "Dev" matches "Dev Team"
     * but not "dev team"; an empty query copies every group back. It may only run after setValues
     * has created the adapter.
     */
    public final void doSearch(){
        String search = searchBar.editText.getText().toString();
        // Clearing in place keeps the list instance the adapter holds, so notifyDataSetChanged is
        // enough to refresh the view.
        groups.clear();
        if(TextUtils.isEmpty(search)){
            groups.addAll(CircleManager.getInstance().getGroups());
        }else{
            for(SIXmppGroupInfo g:CircleManager.getInstance().getGroups()){
                if(g.name.indexOf(search) >= 0){
                    groups.add(g);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    public void initViews() {
        groupListView = (ListView) findViewById(R.id.groupLV);
        countView = (TextView) findViewById(R.id.count);
        confirmView = (TextView) findViewById(R.id.confirm);
    }

    /**
     * Builds the adapter over the shared groups list in multi-select mode. Both labels use the
     * size of the full CircleManager group list as the total, not the filtered count, so with 10
     * groups and 2 selected the confirm label is formatted from 2 and 10 even while a search shows
     * fewer rows.
     */
    public void setValues(){
        if(groups == null)
            groups = new ArrayList<>();
        else
            groups.clear();

        groups.addAll(CircleManager.getInstance().getGroups());

        adapter = new GroupSelectAdapter(this, groups);
        adapter.multiSelect = true;
        adapter.selectionListener = new GroupSelectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int position, boolean selected) {
                countView.setText(getString(R.string.app_live_select_group_count, adapter.selected.size()));
                confirmView.setText(getString(R.string.app_live_select_group_confirm, adapter.selected.size(),
                        CircleManager.getInstance().getGroups().size()));
            }
        };
        groupListView.setAdapter(adapter);
        // Labels are set once here so they show the initial selection count before any selection
        // change fires the listener.
        countView.setText(getString(R.string.app_live_select_group_count, adapter.selected.size()));
        confirmView.setText(getString(R.string.app_live_select_group_confirm, adapter.selected.size(),
                CircleManager.getInstance().getGroups().size()));
    }

    public void setListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast instead of sharing.
                if(adapter.selected.size() == 0){
                    toastToMessage(R.string.app_live_select_group_none);
                    return;
                }
                liveController.shareLiveToChats(liveData, adapter.selected,true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The title bar's left view closes the screen, its right view asks the adapter to confirm
        // the selection, and the search button reruns the filter; super.onClick runs first for the
        // base class's own handling.
        super.onClick(v);
        switch (v.getId()){
            case R.id.common_title_TV_left:
                closeActivity();
                break;
            case R.id.common_title_TV_right:
                adapter.confirmSelection();
                break;
            case R.id.search_button:
                doSearch();
                break;
        }
    }
}
