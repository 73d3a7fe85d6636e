/*
 * Lists group categories and room types in a two-column grid. The data comes first from the
 * "groupCategory" extra and later from GroupController on pull-to-refresh. items is a flattened
 * copy, with each category followed by its roomTypes, while categories is kept separately so the
 * span lookup can find a type's category. Tapping a type opens the detail screen through the
 * adapter. A RESULT_OK under REQUEST_GROUP_TYPE is then passed straight back to this screen's
 * caller, and the screen finishes. onCreate needs initView before setValue, because setValue
 * attaches the adapter to the RecyclerView found there.
 */
package com.ralreno.oncon.app.im.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupCategory;
import unnamed.GroupController;
import unnamed.RoomType;

public class GroupTypeListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public GroupTypeAdapter adapter;

    // 列表数据
    public ArrayList<Object> items = new ArrayList<>();
    // 分类数据
    public List<GroupCategory> categories = new ArrayList<>();

    public GroupController presenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen sets RESULT_OK only together with an intent, so data is present on
        // this path.
        if(RESULT_OK == resultCode){
            if(CreateGroupActivity.REQUEST_GROUP_TYPE == requestCode){
                Intent intent = new Intent();
                // The selected RoomType is forwarded unchanged, so the caller receives exactly
                // what the detail screen returned.
                intent.putExtra("roomType", data.getSerializableExtra("roomType"));
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.common_title_TV_left){
            finish();
        }
    }

    public final void initView(){
        recyclerView = findViewById(R.id.group_type);
        // A header spans both columns, and a type spans one, except the last type of an odd-sized
        // category, which spans two.
        final GridLayoutManager manager = new GridLayoutManager(this,2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size = 1;
                // Any Throwable is logged, and the return in finally yields the size reached so
                // far, which is 1 unless already changed.
                try {
                    Object item = items.get(position);
                    if(item instanceof GroupCategory){
                        size = 2;
                    } else if(item instanceof RoomType){
                        final RoomType roomType = (RoomType) item;
                        GroupCategory category = null;
                        for (GroupCategory g : categories){
                            // Matching is by id, ignoring case. A type whose categoryId matches no
                            // category gets span 1.
                            if(g.id.equalsIgnoreCase(roomType.categoryId)){
                                category = g;
                                break;
                            }
                        }
                        if(null == category){
                            size = 1;
                        } else {
                            // Example: a category with 4 types gives every type span 1, so they
                            // fill two full rows. With 3 types A, B and C, A and B share a row and
                            // C, at index 2 = size - 1, gets span 2.
                            if(category.roomTypes.size() % 2 == 0){
                                size = 1;
                            } else {
                                // Starts at -1 so that after the increment it holds the zero-based
                                // index of the matching type.
                                int itemPosition = -1;
                                for (RoomType t : category.roomTypes){
                                    itemPosition += 1;
                                    if(t.id.equalsIgnoreCase(roomType.id)){
                                        break;
                                    }
                                }
                                if(itemPosition == -1){
                                    size = 1;
                                } else {
                                    // the last type of a category with an odd count fills the whole row
                                    if(itemPosition == category.roomTypes.size() - 1){
                                        size = 2;
                                    } else {
                                        size = 1;
                                    }
                                }
                            }
                        }
                    } else {
                        size = 1;
                    }
                } catch (Throwable throwable){
                    Log.error(throwable);
                } finally {
                    return size;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        refreshLayout = findViewById(R.id.refreshL);
    }

    public final void setValue(){

        final Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            if(bundle.containsKey("groupCategory")){
                categories.clear();
                // The extra must be a serializable List of GroupCategory; the cast is unchecked.
                categories.addAll((List<GroupCategory>) bundle.getSerializable("groupCategory"));
                // Builds items in the same flattened order that the refresh callback uses.
                for (GroupCategory category : categories){
                    items.add(category);
                    items.addAll(category.roomTypes);
                }
            }
        }

        // The adapter shares items by reference, so the refresh callback's in-place updates reach
        // it through notifyDataSetChanged.
        adapter = new GroupTypeAdapter(this,items);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> {
            // A failed load leaves the current lists unchanged; only success replaces them. A null
            // or empty list after success clears them.
            presenter.loadGroupCategories((list,success) -> {
                if(success){
                    items.clear();
                    categories.clear();
                    if(null != list) {
                        categories.addAll(list);
                        for (GroupCategory category : list){
                            items.add(category);
                            items.addAll(category.roomTypes);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.setRefreshing(false);
            });

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_group_type_list);

        // Created before setValue, whose refresh listener calls it.
        presenter = new GroupController(this);

        initView();
        setValue();
    }
}
