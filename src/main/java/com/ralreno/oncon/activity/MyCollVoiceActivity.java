/*
 * Shows the detail of one collected voice message. onCreate binds the views, reads the sender,
 * optional group name, audio path, times and the serialized AudioMessageInfo from the launching
 * Intent's extras, then fills the views. The playback view is built in code and given a message
 * made from the collected data. It is registered in playerViews under the audio path so onPause
 * can find and stop it, and static accessors expose that map and path to other classes.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import unnamed.AudioMessageInfo;
import unnamed.AudioPathHolder;
import unnamed.DisplayNameResolver;
import unnamed.PlayClickListener;

/**
 * 名称：MyCollVoiceActivity.java
 */
public class MyCollVoiceActivity extends BaseActivity {
    private MsgRoundAngleImageView headImage;
    private MiniIlbcPlayerView playerView;

    /**
     * 管理每个IlbcPlayerView的Map
     * */
    private Map<String, MiniIlbcPlayerView> playerViews = Collections.synchronizedMap(new WeakHashMap<String, MiniIlbcPlayerView>());


    private TextView nicknameView;// 昵称
    private TextView msgReceiveTimeView;// 消息接收时间
    private LinearLayout voiceLayout;// 收藏语音
    private TextView collTimeView;// 收藏时间
    private TextView lineView;
    private TextView groupNameView;// 群名

    private String from;
    private String groupName;
    private String audioPath;
    private String audioFileId;
    private String time;
    private String collTime;
    private AudioMessageInfo collData;
    private DisplayNameResolver collHelper;

    /**
     * Static accessors like this let other classes, such as the listener built with this activity,
     * read its private state.
     */
    public static String getAudioPath(MyCollVoiceActivity activity) {
        return activity.audioPath;
    }

    public static Map getPlayerViews(MyCollVoiceActivity activity) {
        return activity.playerViews;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycoll_voicedetail);
        initViews();
        initData();
        showData();
    }

    private void initData() {
        // getExtras returns null when the Intent carries no extras, so this screen must be started
        // with them.
        Bundle bundle = this.getIntent().getExtras();
        from = bundle.getString("from");
        // groupName stays null unless the extra is present; showData relies on that null to keep
        // the group row and its line hidden.
        if (bundle.getString("groupname") != null) {
            groupName = bundle.getString("groupname");
        }
        audioPath = bundle.getString("audiopath");
        audioFileId = bundle.getString("audioFileId");
        time = bundle.getString("time");
        collTime = bundle.getString("colltime");
        collData = (AudioMessageInfo) bundle.getSerializable("myCollData");
        collHelper = new DisplayNameResolver(this);
    }

    private void initViews() {
        headImage = (MsgRoundAngleImageView) findViewById(R.id.image);
        nicknameView = (TextView) findViewById(R.id.nickname);
        msgReceiveTimeView = (TextView) findViewById(R.id.msg_receive_time);
        collTimeView = (TextView) findViewById(R.id.coll_time);
        lineView = (TextView) findViewById(R.id.line);
        groupNameView = (TextView) findViewById(R.id.groupname);
        voiceLayout = (LinearLayout) findViewById(R.id.voiceLL);
        // The player view is created in code rather than inflated, and appended as the last child
        // of the voice layout.
        playerView = new MiniIlbcPlayerView(this);
        voiceLayout.addView(playerView);
    }

    private void showData() {
        headImage.loadHead(from, collHelper.getDisplayName(from));
        String nickname = collHelper.getDisplayName(from);
        nicknameView.setText(nickname);
        msgReceiveTimeView.setText(time);// 消息接收时间
        collTimeView.setText(collTime);
        if (groupName != null) {
            groupNameView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            groupNameView.setText(groupName);
        }
        // The player is driven by an SIXmppMessage built from the collected data; audioPath is
        // used only as the key under which the view is stored.
        SIXmppMessage msg = playerView.buildReceivedMessage(collData);
        playerView.setMessage(msg);
        playerViews.put(audioPath, playerView);//放入Map

        //播放的监听器
        playerView.setOnClickListener(new PlayClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止声音播放
        if (!"".equals(AudioPathHolder.audioPath)) {
            MiniIlbcPlayerView playerView = playerViews.get(audioPath);
            if (playerView != null) {
                try {
                    playerView.stopPlaying();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the left title button is handled here; every other click goes just to the base
        // class.
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }
}
