package com.ralreno.oncon.activity.fc.selectimage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.CompanyData;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.DataLoadCallback;
import unnamed.ImageSelectionHolder;
import unnamed.OnconServiceClient;
import unnamed.SelectItemClickListener;
import unnamed.StringUtils2;

/**
 * Who may see a friend-circle post: the user's enterprises (circles), any of which can be ticked.
 * The ticked ones are kept in ImageSelectionHolder.albumCache by enterprise code, which the post
 * is sent with.
 */
public class Fc_SetActivity extends BaseActivity {

    private ListView listView;
    private BaseAdapter adapter;
    private ArrayList<CompanyData> itemList = new ArrayList<CompanyData>();
    private final Handler handler = new SetHandler();

    /**
     * setItemList replaces the list rather than filling it, so a reference taken from here before
     * a reload keeps the old rows.
     */
    public static ArrayList<CompanyData> getItemList(Fc_SetActivity activity) {
        return activity.itemList;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<CompanyData> setItemList(Fc_SetActivity activity, ArrayList list) {
        // Null becomes an empty list so getCount never sees null. The unchecked cast means an
        // element that is not a CompanyData fails only later, at itemList.get.
        activity.itemList = list == null ? new ArrayList<CompanyData>() : (ArrayList<CompanyData>) list;
        return activity.itemList;
    }

    public static Handler getHandler(Fc_SetActivity activity) {
        return activity.handler;
    }

    public static ListView getListView(Fc_SetActivity activity) {
        return activity.listView;
    }

    public static BaseAdapter getAdapter(Fc_SetActivity activity) {
        return activity.adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        // Multiple choice lets the handler tick several rows with setItemChecked.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        setContentView(listView);
        adapter = new CircleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectItemClickListener(this));
        loadCircles();
    }

    /** asks the server for the user's enterprises; DataLoadCallback keeps them and posts 3 */
    private void loadCircles() {
        final DataLoadCallback callback = new DataLoadCallback(this);
        // The server call runs on a worker thread. The list and rows are touched only from message
        // 3 on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = new OnconServiceClient(Fc_SetActivity.this)
                        .getCompanyList(AccountManager.getInstance().getUserCode());
                callback.onResult(result);
            }
        }).start();
    }

    private class SetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                // Rows are redrawn on the next layout pass, after this loop has set isSelect, so
                // getView sees the new marks.
                adapter.notifyDataSetChanged();
                for (int i = 0; i < itemList.size(); i++) {
                    CompanyData company = itemList.get(i);
                    // Ticks are recomputed from albumCache each time, whatever isSelect held
                    // before. A company with no enterCode is never ticked.
                    company.isSelect = company.enterCode != null
                            && ImageSelectionHolder.albumCache.containsKey(company.enterCode);
                    listView.setItemChecked(i, company.isSelect);
                }
            }
        }
    }

    private class CircleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because every row this adapter makes is the inflated CheckedTextView.
            CheckedTextView row = (CheckedTextView) convertView;
            if (row == null) {
                row = (CheckedTextView) getLayoutInflater().inflate(
                        android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            CompanyData company = itemList.get(position);
            // A non-empty alias wins over the enterprise name.
            row.setText(StringUtils2.isEmpty(company.enterAlias) ? company.enterName : company.enterAlias);
            row.setChecked(company.isSelect);
            return row;
        }
    }
}
