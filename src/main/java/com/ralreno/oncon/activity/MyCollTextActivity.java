/*
 * Displays one saved text item from intent extras. onCreate reads the extras, finds the views and
 * then binds them, in that order, because bindData uses both. A non-empty "title" shows a titled
 * item with a fixed avatar and hides the sender details. Otherwise the item shows the sender's
 * avatar, display name and receive time. The collection time is always formatted from
 * milliseconds, and a group row appears only when "groupname" was passed.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.Date;

import unnamed.DateUtils;
import unnamed.DisplayNameResolver;

public class MyCollTextActivity extends BaseActivity {
    
    private DisplayNameResolver nicknameResolver;
    
    private MsgRoundAngleImageView avatarView;
    private TextView nicknameView;
    private LinearLayout infoLayout;
    private TextView titleView;
    private TextView receiveTimeView;
    private TextView textDetailView;
    private TextView collTimeView;
    
    private TextView lineView;
    private TextView groupNameView;
    
    private String from;
    private String time;
    private String textDetail;
    private String collTime;
    private String titleText;
    private String groupName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoll_textdetail);
        readExtras();
        initViews();
        bindData();
    }
    
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        from = extras.getString("from");
        // groupName stays null when the extra is absent, and bindData then keeps the group row
        // hidden.
        if (extras.getString("groupname") != null) {
            groupName = extras.getString("groupname");
        }
        if (!TextUtils.isEmpty(extras.getString("title"))) {
            titleText = extras.getString("title");
        }
        textDetail = extras.getString("textdetail");
        time = extras.getString("time");
        collTime = extras.getString("colltime");
        nicknameResolver = new DisplayNameResolver(this);
    }
    
    private void initViews() {
        avatarView = (MsgRoundAngleImageView) findViewById(R.id.image);
        nicknameView = (TextView) findViewById(R.id.nickname);
        infoLayout = (LinearLayout) findViewById(R.id.info);
        titleView = (TextView) findViewById(R.id.title);
        receiveTimeView = (TextView) findViewById(R.id.msg_receive_time);
        textDetailView = (TextView) findViewById(R.id.textdetail);
        collTimeView = (TextView) findViewById(R.id.coll_time);
        
        lineView = (TextView) findViewById(R.id.line);
        groupNameView = (TextView) findViewById(R.id.groupname);
    }
    
    private void bindData() {
        // A titled item hides the info layout and the receive time and shows the drawable avatar
        // in place of the sender's picture.
        if (!TextUtils.isEmpty(titleText)) {
            avatarView.setImageResource(R.drawable.qmen);
            
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
            
            infoLayout.setVisibility(View.GONE);
            receiveTimeView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
            
            infoLayout.setVisibility(View.VISIBLE);
            receiveTimeView.setVisibility(View.VISIBLE);
            
            // The sender's display name is resolved twice, once for the avatar and once for the
            // nickname text.
            avatarView.showAvatar(from, nicknameResolver.getDisplayName(from));
            String nickname = nicknameResolver.getDisplayName(from);
            
            nicknameView.setText(nickname);
            receiveTimeView.setText(time);
        }
        
        textDetailView.setText(textDetail);
        
        // colltime must be a string of epoch milliseconds. If it is missing or not numeric,
        // Long.parseLong throws NumberFormatException.
        long parseLong = Long.parseLong(collTime);
        String formatDate = DateUtils.formatDate(new Date(parseLong), "-");
        if (!TextUtils.isEmpty(formatDate)) {
            collTimeView.setText(formatDate);
        }
        
        // The group name and the line above it are shown only when a groupname extra was present.
        if (groupName != null) {
            groupNameView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            groupNameView.setText(groupName);
        }
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.common_title_TV_left:
            finish();
            break;
        default:
            break;
        }
    }
}
