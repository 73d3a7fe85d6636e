/*
 * Summary screen shown after a creator ends a broadcast. setLiveData fills in the name, time and
 * counts from LiveInfo, and decides whether the replay memo and share button appear. The pack and
 * return buttons close the activity. Sharing goes through the LiveController, and the detail
 * button opens the detail page and then closes the activity. setLiveController and setLiveData
 * must both be called before the share or detail buttons are used.
 */
package com.ralreno.oncon.app.live.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.CircleManager;
import unnamed.LiveInfo;

public class LiveCreatorEndView extends LinearLayout {

    public TextView nameView;
    public TextView timeView;
    public TextView commendNumView;
    public TextView viewerNumView;
    public TextView msgNumView;
    public TextView shareToGroupView;
    public TextView returnGroupView;
    public TextView viewDetailView;
    public TextView memoView;
    public TextView memo2View;

    public ImageView packView;

    public LiveController liveController;
    public LiveInfo liveData;

    public LiveCreatorEndView(Context context) {
        super(context);

        initView();
    }
    public LiveCreatorEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }
    public LiveCreatorEndView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveCreatorEndView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);

        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_creator_end_view, this);

        nameView = findViewById(R.id.name);
        packView = findViewById(R.id.pack);
        timeView = findViewById(R.id.time);
        commendNumView = findViewById(R.id.commend_num);
        viewerNumView = findViewById(R.id.viewer_num);
        msgNumView = findViewById(R.id.msg_num);
        returnGroupView = findViewById(R.id.return_group);
        shareToGroupView = findViewById(R.id.share_to_group);
        viewDetailView = findViewById(R.id.view_detail);

        memoView = findViewById(R.id.memo);
        memo2View = findViewById(R.id.memo2);

        packView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });

        returnGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });

        shareToGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.shareToFriends(liveData);
            }
        });

        viewDetailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.openLiveDetail(liveData);
                
                ((Activity)getContext()).finish();
            }
        });
    }

    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }

    /**
     * isEnded is read only here, so set it before calling this; changing it afterwards does not
     * update the memo.
     */
    public void setLiveData(LiveInfo liveData) {
        this.liveData = liveData;

        nameView.setText(liveData.name);
        timeView.setText(liveData.getTimeText());
        commendNumView.setText(liveData.commendNum);
        viewerNumView.setText(liveData.viewerNum);
        msgNumView.setText(liveData.msgNum);

        if (isEnded) {
            memoView.setText(R.string.app_live_ended2);
        }

        // If save is "0", both the second memo and the share button are hidden. Otherwise, a live
        // shorter than 60 000 ms (for example 45 000 ms) shows the too-short memo with sharing
        // hidden. A longer live shows the group name, or hides both views when the group lookup
        // returns null.
        if ("0".equals(liveData.save)) {
            memo2View.setVisibility(GONE);
            shareToGroupView.setVisibility(GONE);
        } else {
            memo2View.setVisibility(VISIBLE);
            SIXmppGroupInfo group = null;
            if (liveData.getDuration() < 60 * 1000) {
                memo2View.setText(R.string.app_live_end_memo2_too_short);
                shareToGroupView.setVisibility(GONE);
            } else {
                group = CircleManager.getInstance().getGroupInfo(liveData.groupId);
                if (group == null) {
                    memo2View.setVisibility(GONE);
                    shareToGroupView.setVisibility(GONE);
                } else {
                    memo2View.setText(getResources().getString(R.string.app_live_end_memo2_save, group.name));
                }
            }
        }
    }

    /**
     * Defaults to false, which leaves the layout's own memo text; true switches it to the ended
     * text on the next setLiveData.
     */
    public boolean isEnded = false;

}
