/*
 * Shows the detail entries of one RoomType, received in the "roomType" extra, and hands that same
 * RoomType back to the caller when the finish button is pressed. onCreate creates the
 * GroupController first, then initView finds the views, then setValue reads the extra, attaches
 * the adapter, sets the title and starts the first load. loadData asks the controller for details
 * and then copies roomType.details into the list the adapter shares. Pull-to-refresh repeats the
 * same load.
 */
package com.ralreno.oncon.app.im.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupController;
import unnamed.RoomType;
import unnamed.RoomTypeDetail;

public class GroupTypeDetailActivity extends BaseActivity {

    public TitleView titleView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public GroupTypeDetailAdapter adapter;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    public List<RoomTypeDetail> items = new ArrayList<>();

    public GroupController presenter;

    public RoomType roomType;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.common_title_TV_left){
            finish();
        } else if(id == R.id.finish){
            Intent intent = new Intent();
            // Sends the RoomType back so the list screen's onActivityResult can forward it to its
            // own caller.
            intent.putExtra("roomType",roomType);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_group_type_detail);

        presenter = new GroupController(this);

        initView();
        setValue();
    }

    public final void initView(){
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.group_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        refreshLayout = findViewById(R.id.refreshL);
    }

    public final void setValue(){
        // The extra must be present, since the title line below reads roomType.name.
        roomType = (RoomType) getIntent().getSerializableExtra("roomType");
        adapter = new GroupTypeDetailAdapter(this,items);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> loadData());

        titleView.setTitle(roomType.name);

        // 刷新数据
        loadData();
    }

    public final void loadData(){
        // The callback copies whatever roomType.details holds when it runs and always stops the
        // refresh spinner.
        presenter.loadRoomTypeDetail(roomType,(success) -> {
            items.clear();
            items.addAll(roomType.details);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        });
    }

}
