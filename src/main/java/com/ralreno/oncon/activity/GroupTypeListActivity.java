package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupCategory;
import unnamed.GroupController;
import unnamed.RoomType;

/**
 * The kinds a new chat group can be of (the server's room types, by category); the one tapped is
 * handed back (result 999, "groupTypeName" and "groupTpyeId") to CreateGroupActivity.
 */
public class GroupTypeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** The result code CreateGroupActivity waits for. */
    private static final int RESULT_GROUP_TYPE = 999;

    private TitleView titleView;
    private ListView listView;
    private final ArrayList<RoomType> types = new ArrayList<RoomType>();
    private final ArrayList<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_type_list);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        listView = (ListView) findViewById(R.id.group_type_LV);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The callback hides this dialog on success and on failure alike.
        showProgressDialog(R.string.loading, true);
        new GroupController(this).loadGroupCategories(new GroupController.CategoriesCallback() {
            @Override
            public void onLoaded(final List<GroupCategory> categories, final boolean success) {
                // The callback may arrive off the UI thread, so the lists and the adapter are only
                // touched inside this runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // On failure the list keeps what it showed before, which is nothing on the
                        // first load.
                        if (!success) {
                            toastToMessage(R.string.fail);
                            return;
                        }
                        // types and names grow in step, so row i of the list is types.get(i);
                        // onItemClick depends on that.
                        types.clear();
                        names.clear();
                        for (GroupCategory category : categories) {
                            for (RoomType type : category.roomTypes) {
                                types.add(type);
                                // A row reads "category - type": type B of category A shows as "A
                                // - B".
                                names.add(category.name + " - " + type.name);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes types directly, since names (the rows) were filled in the same
        // order.
        RoomType type = types.get(position);
        Intent data = new Intent();
        data.putExtra("groupTypeName", type.name);
        // The keys, including the spelling "groupTpyeId", must match what CreateGroupActivity
        // reads.
        data.putExtra("groupTpyeId", type.id);
        setResult(RESULT_GROUP_TYPE, data);
        finish();
    }
}
