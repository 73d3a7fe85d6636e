package com.ralreno.oncon.app.luckypacket;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.db.LuckyPacketHelper;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ContactCache;

/**
 * My lucky packets (the "me" tab's entry): the packets this account has received, newest first,
 * from the local luckypacket_pay table, each with its sender.
 */
public class MyPacketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckypacket_my);
        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setBG(R.color.luckypacket_my_head_bg);
        titleView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.luckypacket_my_list);
        list.setEmptyView(findViewById(R.id.luckypacket_my_empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, loadSenders()));
    }

    /**
     * An account without a database gives an empty list, so the empty view shows.
     */
    private ArrayList<String> loadSenders() {
        ArrayList<String> rows = new ArrayList<String>();
        LuckyPacketHelper helper = new LuckyPacketHelper(AccountManager.getInstance().getUsername());
        if (helper.db == null) {
            return rows;
        }
        // Only the sender column is read; "_id desc" puts the last stored row first.
        Cursor cursor = helper.db.query("luckypacket_pay", new String[] { "sender" }, null, null, null, null, "_id desc");
        try {
            while (cursor.moveToNext()) {
                // Each row is the sender's contact name put into the luckypacket_from text.
                rows.add(getString(R.string.luckypacket_from, ContactCache.getInstance(this).getContactName(cursor.getString(0))));
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        return rows;
    }
}
