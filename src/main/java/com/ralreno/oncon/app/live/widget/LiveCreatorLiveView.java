/*
 * Shows the broadcaster's in-progress live screen, with a name header, a state bar, an operation
 * bar and a comment list fed by XMPP messages. Messages from the XMPP receive and send listeners,
 * and from the controller's history fetch, end up in the shared messages list. Live messages go
 * through the main handler to addMessage, which drops duplicate ids, re-sorts the list and scrolls
 * to the newest row. A telephony listener also posts signal strengths to the handler, which picks
 * good or bad network styling. The expected order is construction (which registers listeners),
 * then setLiveData, then setLiveController (which starts the timers and the fetch), and finally
 * release.
 */
package com.ralreno.oncon.app.live.widget;

import static com.ralreno.oncon.api.SIXmppMessage.ContentType.TYPE_LIVE_OP;
import static com.ralreno.oncon.api.SIXmppMessage.ContentType.TYPE_LIVE_OP_61;
import static com.ralreno.oncon.api.SIXmppMessage.ContentType.TYPE_LIVE_START_AND_END;
import static com.ralreno.oncon.api.SIXmppMessage.ContentType.TYPE_TEXT;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.app.live.LiveController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BooleanCallback;
import unnamed.CircleManager;
import unnamed.XmppManager;
import unnamed.LiveInfo;
import unnamed.LiveMessageAdapter;
import unnamed.LiveMessageCallback;
import unnamed.MessageListUtil;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;

/**
 * 主播直播中页面
 */
public class LiveCreatorLiveView extends LinearLayout implements SIXmppReceiveMessageListener, SIXmppSendMessageListener {
    /**
     * Handler message codes: a chat or live-event message to add, the once-per-second duration
     * refresh, and a signal-strength update.
     */
    private static final int HANDLER_MSG = 1001;
    private static final int HANDLER_COUNT_TIME = 1002;
    private static final int HANDLER_SIGNAL_LEVEL = 1003;
    /**
     * Set by setLiveData. The timers, click handlers and message filters all read it, so it must
     * be set before setLiveController starts the timers.
     */
    public LiveInfo liveData;
    public TextView nameText;
    public LiveCreatorStateView stateView;
    public LiveCreatorOPView opView;
    public ImageView packButton;
    public ImageView stopButton;
    public ListView msgList;
    /**
     * Backing list that the adapter renders. addMessage and the history-fetch callback append to
     * it and re-sort it before notifying the adapter.
     */
    public List<SIXmppMessage> messages;
    public LiveMessageAdapter adapter;
    /**
     * Duration timer and task: created in setLiveController, cancelled in release.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;
    /**
     * Heartbeat timer and task: created in setLiveController, cancelled in release.
     */
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * constructs the view. Listener and timer callbacks post here so that views are only touched
     * on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG:
                    addMessage((SIXmppMessage) msg.obj);
                    break;
                case HANDLER_COUNT_TIME:
                    // Runs from refreshTask roughly every second; liveData formats its own elapsed
                    // duration.
                    stateView.timeText.setText(liveData.getDurationText());
                    break;
                case HANDLER_SIGNAL_LEVEL:
                    updateNetState((SignalStrength) msg.obj);
                    break;
            }
        }
    };
    public LiveController controller;
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    /**
     * Receives the stop confirmation result. When null, the stop button finishes the hosting
     * Activity instead.
     */
    public BooleanCallback stopListener;

    /**
     * Registers for signal-strength changes and forwards each SignalStrength through the handler,
     * so updateNetState runs on the handler's thread. release unregisters the listener with
     * LISTEN_NONE.
     */
    public final void initPhoneListener() {
        telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                handler.obtainMessage(HANDLER_SIGNAL_LEVEL, signalStrength).sendToTarget();
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Every constructor runs initView, so each instance registers its XMPP and phone listeners on
     * creation.
     */
    public LiveCreatorLiveView(Context context) {
        super(context);
        initView();
    }

    public LiveCreatorLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveCreatorLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Cancels both tasks and timers, destroys the publisher, then unregisters both XMPP listeners
     * and the phone listener. It dereferences controller, so setLiveController must have been
     * called first.
     */
    public void release() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel();
        }

        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }

        controller.destroyPublisher();
        XmppManager.getInstance().getConnection().removeReceivedMessageListener(this);
        XmppManager.getInstance().getConnection().removeSendMessageListener(this);

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Shows the network indicator with the bad-state icon, text color and text.
     */
    public final void showNetBad() {
        stateView.netStateIcon.setVisibility(VISIBLE);
        stateView.netStateText.setVisibility(VISIBLE);
        stateView.netStateIcon.setImageResource(R.drawable.ic_app_live_netstate_bad);
        stateView.netStateText.setTextColor(getResources().getColor(R.color.txt_app_live_network_state_bad));
        stateView.netStateText.setText(R.string.app_live_netstate_bad);
    }

    /**
     * Shows the network indicator with the good-state icon, text color and text.
     */
    public final void showNetGood() {
        stateView.netStateIcon.setVisibility(VISIBLE);
        stateView.netStateText.setVisibility(VISIBLE);
        stateView.netStateIcon.setImageResource(R.drawable.ic_app_live_netstate_good);
        stateView.netStateText.setTextColor(getResources().getColor(R.color.txt_app_live_network_state_good));
        stateView.netStateText.setText(R.string.app_live_netstate_good);
    }

    /**
     * Batch status and view notifications are ignored; only the single-message statusChanged below
     * acts.
     */
    @Override
    public void statusChanged(ArrayList<SIXmppMessage> arrayList) {

    }

    @Override
    public void viewMessage(String s, ArrayList<SIXmppMessage> arrayList) {

    }

    // 接收聊天消息
    @Override
    public void receiveMessage(String msgid, SIXmppMessage message) {
        // A text message is shown only when it is non-empty and msgid equals this live's groupId.
        if (message.contentType.equals(TYPE_TEXT)) {
            if (!StringUtils2.isEmpty(message.textContent) && msgid.equals(liveData.groupId)) {
                handler.obtainMessage(HANDLER_MSG, message).sendToTarget();
            }
        }
        // The three live-event types carry key/value extensions in textContent. They are shown
        // only when their liveId matches this live and the selector matches: subtype 1 for
        // TYPE_LIVE_OP_61, subtype 1 or 2 for start/end, opType 1 for TYPE_LIVE_OP.
        if (TYPE_LIVE_OP_61 == message.contentType || TYPE_LIVE_START_AND_END == message.contentType
                || TYPE_LIVE_OP == message.contentType) {
            HashMap<String, String> map = OnconIMMessage.parseExtMsg(message.textContent);
            String liveId = map.get("liveId");
            // An empty local liveId means no live event matches.
            if (!TextUtils.isEmpty(liveData.liveId) && liveData.liveId.equals(liveId)) {
                if (TYPE_LIVE_OP_61 == message.contentType) {
                    if ("1".equals(map.get("subtype"))) {
                        handler.obtainMessage(HANDLER_MSG, message).sendToTarget();
                    }
                } else if (TYPE_LIVE_START_AND_END == message.contentType) {
                    if ("1".equals(map.get("subtype"))
                            || "2".equals(map.get("subtype"))) {
                        handler.obtainMessage(HANDLER_MSG, message).sendToTarget();
                    }
                } else if (TYPE_LIVE_OP == message.contentType) {
                    if ("1".equals(map.get("opType"))) {
                        String operatorId = map.get("operator");
                        String operator = CircleManager.getInstance().getContactManager().getContactName(operatorId);
                        // Appends the operator's resolved contact name to textContent in the same
                        // |||key=value form. This changes the received message object itself
                        // before it is queued.
                        message.textContent = message.textContent + "|||operatorUsername=" + operator;
                        handler.obtainMessage(HANDLER_MSG, message).sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Attaches the controller to both child bars, starts the duration and heartbeat timers, and
     * loads earlier messages for this live.
     */
    public void setLiveController(LiveController controller) {
        this.controller = controller;
        this.refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(HANDLER_COUNT_TIME);
            }
        };
        this.refreshTimer = new Timer();
        // Delay 0 and period 1000 ms: the time text updates at once and then about every second.
        this.refreshTimer.schedule(this.refreshTask, 0, 1000);

        this.heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                controller.sendInBackground(liveData);
            }
        };
        this.heartbeatTimer = new Timer();
        // TimerTask bodies run on the Timer's own background thread. The heartbeat first calls
        // sendInBackground after 180000 ms (3 minutes), then every 3 minutes.
        this.heartbeatTimer.schedule(this.heartbeatTask, 180000L, 180000L);
        opView.setLiveController(controller);
        // Fetched history is appended to any live messages already received, then re-sorted and
        // scrolled to the end. This path adds every fetched message without the id check that
        // addMessage applies.
        controller.fetchMessages(liveData, new LiveMessageCallback() {
            @Override
            public void onResult(List<SIXmppMessage> messages) {
                LiveCreatorLiveView.this.messages.addAll(messages);
                MessageListUtil.sortMessages(LiveCreatorLiveView.this.messages);
                adapter.notifyDataSetChanged();
                msgList.setSelection(LiveCreatorLiveView.this.messages.size() - 1);
            }
        });
        stateView.setLiveController(controller);
    }

    /**
     * Stores the info, fills the header and state bar, and passes the info to the op bar so its
     * definition selector shows the current definition.
     */
    public void setLiveData(LiveInfo liveInfo) {
        liveData = liveInfo;
        nameText.setText(liveInfo.name);
        stateView.stateText.setText(R.string.app_live_state_ing);
        stateView.likeCountText.setText(liveInfo.likeCount);
        stateView.viewerCountText.setText(liveInfo.viewerCount);
        opView.setLiveData(liveInfo);
    }

    @Override
    public void statusChanged(SIXmppMessage sixmppMessage) {
        // Status updates pass through the controller's filter for this live. Accepted ones take
        // the same handler path, where addMessage's id check keeps an already listed message from
        // being added twice.
        if (controller.filterLiveMessage(liveData, sixmppMessage)) {
            handler.obtainMessage(HANDLER_MSG, sixmppMessage).sendToTarget();
        }
    }

    /**
     * Inflates the layout, binds the children and attaches the adapter to the shared list. It then
     * wires the three clicks, registers this view as XMPP receive and send listener, and starts
     * the phone listener. These registrations last until release.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_creator_live_view, this);
        stateView = findViewById(R.id.state);
        opView = findViewById(R.id.op);
        nameText = findViewById(R.id.name);
        packButton = findViewById(R.id.pack);
        stopButton = findViewById(R.id.stop);
        msgList = findViewById(R.id.msgs);
        messages = new ArrayList<>();
        adapter = new LiveMessageAdapter(getContext(), messages);
        msgList.setAdapter(adapter);

        packButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands liveData to the controller to create the floating creator window.
                controller.createCreatorFloat(liveData);
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller asks for confirmation and reports a boolean. The result goes to
                // stopListener if one is set. Otherwise the context is cast to Activity and
                // finished whatever the result, so without a listener the view must live in an
                // Activity context.
                controller.confirmExitLive(liveData, new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (stopListener != null) {
                            stopListener.onResult(result);
                        } else {
                            ((Activity) getContext()).finish();
                        }
                    }
                });
            }
        });

        opView.commentSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the comment list between VISIBLE and GONE; GONE also frees its layout
                // space.
                msgList.setVisibility(msgList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        XmppManager.getInstance().getConnection().addReceivedMessageListener(this);
        XmppManager.getInstance().getConnection().addSendMessageListener(this);

        initPhoneListener();
    }

    /**
     * Runs on the handler's thread. A message whose id is already listed is ignored, found by a
     * linear scan. Otherwise the whole list is re-sorted and scrolled to the last row. Example: a
     * message with id a arriving through both receiveMessage and statusChanged is listed once.
     */
    public final synchronized void addMessage(SIXmppMessage sixmppMessage) {
        for (final SIXmppMessage msg : messages) {
            if (msg.id.equals(sixmppMessage.id)) {
                return;
            }
        }

        messages.add(sixmppMessage);
        MessageListUtil.sortMessages(messages);
        adapter.notifyDataSetChanged();
        msgList.setSelection(messages.size() - 1);
    }

    /**
     * Chooses the indicator from NetworkUtil.getNetworkType: -1 shows bad, 0 uses the telephony
     * level, 1 uses NetworkUtil's own signal level, and 2 always shows good. Any other value
     * leaves the indicator unchanged.
     */
    public final void updateNetState(SignalStrength signalStrength) {
        final NetworkUtil netUtil = new NetworkUtil(getContext());
        int netType = NetworkUtil.getNetworkType(getContext());
        switch (netType) {
            case -1:
                showNetBad();
                break;
            case 0:
                // SignalStrength.getLevel exists only from API 23. Older devices hide the
                // indicator for this network type.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Only levels 3 and 4 count as good; for example, level 2 shows bad.
                    if (signalStrength.getLevel() >= 3) { // [0,4]
                        showNetGood();
                    } else {
                        showNetBad();
                    }
                } else {
                    stateView.netStateIcon.setVisibility(GONE);
                    stateView.netStateText.setVisibility(GONE);
                }
                break;
            case 1:
                // Same threshold applied to NetworkUtil's level: 3 or more shows good, 2 shows
                // bad.
                if (netUtil.getSignalLevel() >= 3) {
                    showNetGood();
                } else {
                    showNetBad();
                }
                break;
            case 2:
                showNetGood();
                break;
        }
    }
}
