package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.NotificationNumRefreshTask;
import unnamed.StringUtils2;

public class FriendCircleNotificationNum extends LinearLayout {

    private HeadImageView avatar;
    private TextView numText;

    private String text = "";
    private String mobile = "";

    public LinearLayout notifyLayout;

    @SuppressLint("NewApi")
    public FriendCircleNotificationNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FriendCircleNotificationNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FriendCircleNotificationNum(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.friendcircle_unreadview, this);

        notifyLayout = (LinearLayout) findViewById(R.id.meaasge_notification);
        avatar = (HeadImageView) findViewById(R.id.headerview_image);
        numText = (TextView) findViewById(R.id.headerview_notification_num);
    }

    final Handler handler = new Handler();
    final Runnable refreshTask = new NotificationNumRefreshTask(this);

    public void setNotificationNum(Context context, String num, String mobile) {
        if (!StringUtils2.isEmpty(mobile)) {
            this.mobile = mobile;
            text = context.getResources().getString(R.string.fc_notification_num, num);
            handler.post(refreshTask);
        }
    }

    public static void refreshView(FriendCircleNotificationNum notifyNumber) {
        notifyNumber.updateView();
    }

    private void updateView() {
        avatar.setMobile(mobile);
        numText.setText(text);
    }

}
