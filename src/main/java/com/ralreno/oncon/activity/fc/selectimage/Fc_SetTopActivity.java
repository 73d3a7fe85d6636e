package com.ralreno.oncon.activity.fc.selectimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.FcMessage;

/**
 * How long a friend-circle post stays on top: not at all, a day, a week or a month. Opened with
 * the current "topHour"; the choice goes back as "topHour" (hours, "0" for none).
 */
public class Fc_SetTopActivity extends BaseActivity {

    /**
     * These are index-aligned with the labels in onCreate, and the clicked position indexes them
     * directly. Reorder both together. "0" means not on top.
     */
    private static final String[] HOURS = {"0", "24", FcMessage.TOP_HOUR_WEEK, FcMessage.TOP_HOUR_MONTH};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current = getIntent().getStringExtra("topHour");
        String[] labels = {getString(R.string.fc_set_top_N), getString(R.string.fc_set_top_1D),
                getString(R.string.fc_set_top_1W), getString(R.string.fc_set_top_1M)};
        ListView listView = new ListView(this);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        // If current is null or matches no entry, no row starts checked.
        for (int i = 0; i < HOURS.length; i++) {
            if (HOURS[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("topHour", HOURS[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
