package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.db.LocalContactHelper;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ShareTabItemClickListener;

/**
 * Whom to mention ("@") in a Weibo share: the people are ticked in a list
 * (ShareTabItemClickListener), "done" hands back the mentions for each platform chosen before
 * ("sina", "tencent" in, "at_sina", "at_tencent" out).
 */
public class ShareTabSocialChooseActivity extends BaseActivity {

    private TitleView titleView;
    private ListView listView;
    private SocialAdapter adapter;
    private final ArrayList<Integer> selectedList = new ArrayList<Integer>();
    private final ArrayList<String> names = new ArrayList<String>();
    private boolean sina, tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_social_choose);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        listView = (ListView) findViewById(R.id.share_social_LV);
        Bundle extras = getIntent().getExtras();
        sina = extras != null && extras.getBoolean("sina");
        tencent = extras != null && extras.getBoolean("tencent");

        List<FriendData> contacts = LocalContactHelper.getNames();
        if (contacts != null) {
            for (FriendData friend : contacts) {
                if (friend.contactName != null && !names.contains(friend.contactName)) {
                    names.add(friend.contactName);
                }
            }
        }
        adapter = new SocialAdapter(this, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareTabItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            StringBuilder at = new StringBuilder();
            for (Integer position : selectedList) {
                at.append('@').append(names.get(position)).append(' ');
            }
            Intent data = new Intent();
            data.putExtra("at_sina", sina ? at.toString() : "");
            data.putExtra("at_tencent", tencent ? at.toString() : "");
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public static SocialAdapter getAdapter(ShareTabSocialChooseActivity activity) {
        return activity.adapter;
    }

    public static ArrayList<Integer> getSelectedList(ShareTabSocialChooseActivity activity) {
        return activity.selectedList;
    }

    public static class ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;
    }

    /** The names with a tick each; which are ticked is kept by position. */
    public static class SocialAdapter extends BaseAdapter {

        private static final HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

        private final Context context;
        private final ArrayList<String> names;

        public SocialAdapter(Context context, ArrayList<String> names) {
            this.context = context;
            this.names = names;
            isSelected.clear();
        }

        public static HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.share_social_choose_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.share_social_name_TV);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.share_social_CB);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(names.get(position));
            Boolean checked = isSelected.get(position);
            holder.checkBox.setChecked(checked != null && checked);
            return convertView;
        }
    }
}
