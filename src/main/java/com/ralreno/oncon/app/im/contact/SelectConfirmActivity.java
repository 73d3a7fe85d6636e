/*
 * Shows the items chosen so far, received as a serializable list under "selectdatalist". A delete
 * button on a row removes that entry and updates the count in the title. Confirm returns the
 * remaining list under the same key with RESULT_OK. The left title button only goes back, without
 * setting a result, so the caller sees RESULT_CANCELED.
 */
package com.ralreno.oncon.app.im.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.adapter.SelectConfirmAdapter;
import com.ralreno.oncon.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectConfirmActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SelectConfirmAdapter adapter;
    /**
     * Replaced by the intent's list in readIntentData before the adapter is built, so the adapter,
     * title and result all use that one list object.
     */
    public List selectedData = new ArrayList();
    public TitleView titleView;

    public OrganRecycleAdapter.ItemActionListener itemListener = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View v) {
            if (v.getId() == R.id.del) {
                // The tag is an Integer unboxed to int, so List.remove(int) deletes by index
                // rather than by matching the object.
                int position = (int) v.getTag();
                selectedData.remove(position);
                // The title is the choice label followed by the count, for example the label plus
                // 3 after removing one of four items.
                titleView.setTitle(getString(R.string.choice) + selectedData.size());
                // Every row is redrawn, because the positions of the rows after the removed one
                // each shift down by one.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_confirm);
        // Reads the intent before building the views so that the adapter and the title count start
        // from the passed list.
        readIntentData();
        initViews();
    }

    public final void readIntentData() {
        if (getIntent() != null) {//已选择的对象
            selectedData = (List) getIntent().getSerializableExtra("selectdatalist");
        }
    }

    public final void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyc_layout);
        LinearLayoutManager manager = new LinearLayoutManager(SelectConfirmActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new SelectConfirmAdapter(this, selectedData);
        adapter.setItemActionListener(itemListener);
        recyclerView.setAdapter(adapter);
        // Clicks on the right title view go to this activity's onClick, where the
        // common_title_TV_right branch returns the result.
        titleView.getRightView().setOnClickListener(this);
        titleView.setRightValue(getString(R.string.fc_confirm));
        titleView.setTitle(getString(R.string.choice) + selectedData.size());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            onBackPressed();
        } else if (v.getId() == R.id.common_title_TV_right) {
            Intent intent = new Intent();
            // The list is cast back to Serializable to travel in the result intent under the same
            // key the caller used to send it.
            intent.putExtra("selectdatalist", (Serializable) selectedData);
            SelectConfirmActivity.this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
