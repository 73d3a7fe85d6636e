package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.conf.ConfMemRaiseHandListAdapter;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.ConfEnterData;
import com.ralreno.oncon.data.ConfInfoData;
import com.ralreno.oncon.data.LiveInfoData;

import org.json.JSONArray;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.RegistrationState;
import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Does what the conference screens ask: joins a conference (registers the SIP account, asks the
 * conference server to join, calls the room), reports this client's mic and camera, asks to share
 * the screen, runs the host's actions on members, hangs up or ends the conference, and keeps the
 * recent conference numbers. The other screens use it for smaller parts: the invitation of a
 * reserved conference, copying a live broadcast's link, choosing the circle of a live broadcast.
 * Server actions run on a worker thread; their callbacks come back on the main thread.
 */
public class ConfController {

    /** The result of a server action (or the choice made in a menu): its name and whether it worked. */
    public interface ConfActionCallback {
        void onResult(String type, boolean ok);
    }

    /** The conference can be shown: the call to its room runs. */
    public interface ReadyListener {
        void onReady(ConfController controller, boolean isSingleMode);
    }

    /** The system ended the screen capture of a share. */
    public interface ShareStopListener {
        void stop();
    }

    public interface CircleSelectListener {
        void onCircleSelected(String name);
    }

    private static final String RECORDS_KEY = "conf_records";
    private static final int MAX_RECORDS = 10;
    private static final int SCREEN_CAPTURE_REQUEST = 101;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConfInfo conf;
    private ReadyListener readyListener;
    private ShareStopListener shareStopListener;
    private CircleSelectListener circleSelectListener;
    private boolean joined;
    private boolean readyNotified;
    private Intent screenCaptureData;
    private int screenCaptureResult;
    private MediaProjection projection;
    private ConfInfo inviteConf;
    private String inviteType = "";
    private String copyText;

    private final CoreListenerStub callListener = new CoreListenerStub() {
        @Override
        public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
            if (state == Call.State.StreamsRunning && matches(call) && !readyNotified) {
                readyNotified = true;
                if (readyListener != null) {
                    readyListener.onReady(ConfController.this, core.getCallsNb() <= 1);
                }
            } else if ((state == Call.State.End || state == Call.State.Released) && matches(call)) {
                readyNotified = false;
            }
        }
    };

    public ConfController(Context context) {
        this.context = context;
    }

    public void setConf(ConfInfo conf) {
        this.conf = conf;
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
        if (listener != null) {
            CallManager.addListener(callListener);
        } else {
            CallManager.removeListener(callListener);
        }
    }

    public void setShareStopListener(ShareStopListener listener) {
        shareStopListener = listener;
    }

    private static String self() {
        String n = AccountData.getInstance().getBindphonenumber();
        return n == null ? "" : n;
    }

    /** The SIP user of the conference room. */
    private String roomNumber() {
        return TextUtils.isEmpty(conf.remoteNumber) ? conf.confId : conf.remoteNumber;
    }

    private boolean matches(Call call) {
        if (call == null || conf == null) {
            return false;
        }
        String user = call.getRemoteAddress().getUsername();
        return user != null && !TextUtils.isEmpty(conf.confId) && user.contains(conf.confId);
    }

    private Call currentRoomCall() {
        Core core = CallManager.getCore();
        if (core == null) {
            return null;
        }
        for (Call call : core.getCalls()) {
            if (matches(call)) {
                return call;
            }
        }
        return null;
    }

    // ---- messages ----

    public void showToast(int resId) {
        showMessage(context.getString(resId));
    }

    public void showToast(Integer resId) {
        if (resId != null) {
            showToast(resId.intValue());
        }
    }

    public void showMessage(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress(int resId, boolean cancelable) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog(resId, cancelable);
        }
    }

    public void hideProgress() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressDialog();
        }
    }

    // ---- joining ----

    public boolean isCallActive() {
        Call call = currentRoomCall();
        return call != null && call.getState() != Call.State.End && call.getState() != Call.State.Released
                && call.getState() != Call.State.Error;
    }

    /** The conference account is not registered (or the SIP manager not running). */
    public boolean needRegister() {
        return !CallManager.isCoreReady() || CallManager.getRegistrationState() != RegistrationState.Ok;
    }

    /** The conference server has not yet let this client in. */
    public boolean needLogin() {
        return !joined;
    }

    /** Starts the SIP manager when needed and registers the account of the signed-in user. */
    public void register() {
        CallManager.init(context);
        if (CallManager.getRegistrationState() == RegistrationState.Progress) {
            return;
        }
        CallManager.register(AccountManager.getInstance().getSipUsername(), CallManager.getSipDomain());
    }

    public void registerSip() {
        register();
    }

    public boolean isSipRegistered() {
        return CallManager.getRegistrationState() == RegistrationState.Ok;
    }

    public boolean isSipRegistering() {
        return CallManager.getRegistrationState() == RegistrationState.Progress;
    }

    /** Asks the server to join; then the room is called. */
    public void login() {
        final ConfInfo c = conf;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Document doc = ConfManager.request("m2e_videoconf_member", "join",
                        ConfManager.fields("confid", c.confId, "userid", self()));
                final boolean ok = ConfManager.isOk(doc);
                if (ok) {
                    String remote = ConfManager.text(doc, "remotenum");
                    if (!TextUtils.isEmpty(remote)) {
                        c.setRemoteNumber(remote);
                    }
                    String publish = ConfManager.text(doc, "publishurl");
                    if (!TextUtils.isEmpty(publish)) {
                        c.publishUrl = publish;
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        joined = ok;
                        if (ok) {
                            call();
                        } else {
                            showToast(R.string.app_conf_enter_fail);
                        }
                    }
                });
            }
        }).start();
    }

    /** Calls the conference room and keeps the number among the recent ones. */
    public void call() {
        if (CallManager.call(roomNumber()) != null) {
            saveRecord(conf);
        }
    }

    public void callSip() {
        call();
    }

    public boolean isAudioConnected() {
        Call call = currentRoomCall();
        return call != null && call.getState() == Call.State.StreamsRunning;
    }

    /** Audio can be connected by SIP now: registered and not yet connected. */
    public boolean canChooseAudio() {
        return !isAudioConnected() && isSipRegistered();
    }

    public void chooseAudio() {
        call();
    }

    /** Leaves the audio (the SIP call) while staying in the conference. */
    public void disconnectAudio() {
        Call call = currentRoomCall();
        if (call != null) {
            call.terminate();
        }
    }

    public boolean isHeadsetPlugged() {
        CallManager m = CallManager.getInstance();
        if (m != null) {
            return m.isHeadsetConnected();
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.isWiredHeadsetOn() || am.isBluetoothScoOn());
    }

    /** The voice call stream is never left at 0 while in a conference. */
    public void refreshVolume() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && am.getStreamVolume(AudioManager.STREAM_VOICE_CALL) == 0) {
            am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        }
    }

    /** The state of the conference is fetched every interval seconds while the screen runs. */
    public void sync(Context screen, ConfInfo conf, int intervalSeconds) {
        ConfManager.getInstance().startSync(conf, intervalSeconds);
    }

    /** Fetches the conference's state once now. */
    public void refresh() {
        final ConfInfo c = conf;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfManager.getInstance().query(c);
            }
        }).start();
    }

    public void update() {
        refresh();
    }

    public void minimize() {
        ConfManager.getInstance().setMinimized(true);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void switchOrientation() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void updateSipCodec() {
        SharedPreferences prefs = context.getSharedPreferences("linphone_preferences", Context.MODE_PRIVATE);
        prefs.edit().putString("video_codec",
                MyApplication.getInstance().confSettings.getSipCodec() == 0 ? "H264" : "VP8").apply();
    }

    public String getPublishUrl() {
        return conf == null ? "" : conf.publishUrl;
    }

    // ---- rights ----

    public boolean hasHostRight(String number) {
        return conf != null && conf.isHost(number);
    }

    public boolean isHost(String number) {
        return hasHostRight(number);
    }

    // ---- server actions ----

    private void action(final String type, final String action, final ConfActionCallback callback,
                        final String resultName, final String... fields) {
        final ConfInfo c = conf;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] all = new String[fields.length + 4];
                all[0] = "confid";
                all[1] = c == null ? "" : c.confId;
                all[2] = "userid";
                all[3] = self();
                System.arraycopy(fields, 0, all, 4, fields.length);
                final boolean ok = ConfManager.isOk(ConfManager.request(type, action, ConfManager.fields(all)));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            showToast(R.string.app_conf_op_fail);
                        }
                        if (callback != null) {
                            callback.onResult(resultName, ok);
                        }
                    }
                });
            }
        }).start();
    }

    public void reportMic(String number, boolean on, ConfActionCallback callback) {
        action("m2e_videoconf_member", "mic", callback, "mic", "member", number, "state", on ? "1" : "0");
    }

    public void reportCamera(String number, boolean on, ConfActionCallback callback) {
        action("m2e_videoconf_member", "camera", callback, "camera", "member", number, "state", on ? "1" : "0");
    }

    /** op "2" asks to start sharing, "1" to stop; the callback gets op back as its type. */
    public void requestShare(String op, String type, ConfActionCallback callback) {
        action("m2e_videoconf_share", "share", callback, op, "op", op, "sharemode", type);
    }

    public void muteAll() {
        action("m2e_videoconf_host", "closeMicAll", null, "closeMicAll");
    }

    public void unmuteAll() {
        action("m2e_videoconf_host", "openMicAll", null, "openMicAll");
    }

    public void toggleMute(ConfMember member) {
        String op = member.isUnmuted() ? "closeMic" : "openMic";
        action("m2e_videoconf_host", op, null, op, "member", member.mobile);
    }

    public void handDown(ConfMember member) {
        action("m2e_videoconf_host", "handdownOpenMic", null, "handdownOpenMic", "member", member.mobile);
    }

    public void callMember(ConfMember member) {
        action("m2e_videoconf_host", "callMem", null, "callMem", "member", member.mobile);
    }

    /** The contacts picked to invite (keyed by number) are called into the conference. */
    public void inviteMembers(HashMap members) {
        if (members == null || members.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object key : members.keySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(key);
        }
        action("m2e_videoconf_host", "addMem", null, "addMem", "members", sb.toString());
    }

    public void destroyMeeting(ConfActionCallback callback) {
        action("m2e_videoconf_host", "destroy", callback, "OP_DESTROY_MEETING");
    }

    public void exitMeeting(ConfActionCallback callback) {
        joined = false;
        action("m2e_videoconf_member", "exit", callback, "OP_EXIT_MEETING");
    }

    /** The host may end the conference for all or only leave; a member only leaves. */
    public void confirmHangUp(final ConfActionCallback callback) {
        final boolean owner = hasHostRight(self());
        if (owner) {
            new AlertDialog.Builder(context)
                    .setItems(new String[]{context.getString(R.string.app_conf_destroy_meeting),
                            context.getString(R.string.app_conf_exit_meeting)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onResult(which == 0 ? "OP_DESTROY_MEETING" : "OP_EXIT_MEETING", true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.app_conf_exit_meeting_confirm)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onResult("OP_EXIT_MEETING", false);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    // ---- menus ----

    /** A tap on a member's video: the host gets the member menu. */
    public void onMemberAction(ConfMember member) {
        if (hasHostRight(self()) && !self().equals(member.mobile)) {
            showInMemberMenu(member);
        }
    }

    /** Host menu of a member in the conference: mic, main screen, host, remove. */
    public void showInMemberMenu(final ConfMember member) {
        if (!hasHostRight(self())) {
            showToast(R.string.app_conf_no_right);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(member.getDisplayName())
                .setItems(new String[]{
                        context.getString(member.isUnmuted() ? R.string.app_conf_close_mic : R.string.app_conf_open_mic),
                        context.getString(R.string.app_conf_set_main_screen),
                        context.getString(R.string.app_conf_set_host),
                        context.getString(R.string.app_conf_remove_member)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            toggleMute(member);
                        } else if (which == 1) {
                            action("m2e_videoconf_host", "setMainScreen", null, "setMainScreen", "member", member.mobile);
                        } else if (which == 2) {
                            action("m2e_videoconf_host", "setHost", null, "setHost", "member", member.mobile);
                        } else {
                            action("m2e_videoconf_host", "kickMem", null, "kickMem", "member", member.mobile);
                        }
                    }
                })
                .show();
    }

    /** Host menu of a member not in the conference: call again or remove. */
    public void showNotInMemberMenu(final ConfMember member) {
        if (!hasHostRight(self())) {
            showToast(R.string.app_conf_no_right);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(member.getDisplayName())
                .setItems(new String[]{context.getString(R.string.app_conf_call_member),
                        context.getString(R.string.app_conf_remove_member)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            callMember(member);
                        } else {
                            action("m2e_videoconf_host", "kickMem", null, "kickMem", "member", member.mobile);
                        }
                    }
                })
                .show();
    }

    /** The members with a raised hand; the host lets them speak from the list. */
    public void showRaiseHandList() {
        List<ConfMember> raised = new ArrayList<ConfMember>();
        for (ConfMember m : conf.getMembers()) {
            if (m.isHandUp()) {
                raised.add(m);
            }
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new ConfMemRaiseHandListAdapter(context, this, conf, raised));
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_conf_raise_hand_list)
                .setView(list)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The "more" menu: video or voice only, start or end sharing, leave the audio, the external
     * camera (when connected) and the camera filters. The choice goes to the callback by name.
     */
    public void showMoreMenu(AlphaLongDevice device, final ConfActionCallback callback) {
        final List<String> actions = new ArrayList<String>();
        List<String> labels = new ArrayList<String>();
        boolean inConf = conf != null && conf.inConf;
        actions.add(inConf ? "transmit2voice" : "transmit2video");
        labels.add(context.getString(inConf ? R.string.app_conf_transmit_voice : R.string.app_conf_transmit_video));
        boolean sharing = conf != null && conf.sharing;
        actions.add(sharing ? "endShare" : "startShare");
        labels.add(context.getString(sharing ? R.string.app_conf_end_share : R.string.app_conf_start_share));
        if (isAudioConnected()) {
            actions.add("disconnectAudio");
            labels.add(context.getString(R.string.app_conf_disconnect_audio));
        }
        if (device != null && device.isConnected()) {
            actions.add("alphalongglass");
            labels.add(context.getString(R.string.app_conf_alphalong));
        }
        actions.add("camerafilter");
        labels.add(context.getString(R.string.app_conf_camera_filter));
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = actions.get(which);
                        callback.onResult(name, !name.startsWith("end") && !"transmit2voice".equals(name));
                    }
                })
                .show();
    }

    /** Opens the contact chooser; the chosen contacts come back to the conference screen (launch 24). */
    public void addMember() {
        Intent intent = new Intent(context, ContactMsgCenterActivity2.class);
        intent.putExtra("launch", 24);
        intent.putExtra("from_conf", true);
        context.startActivity(intent);
    }

    // ---- screen share ----

    public void onScreenCaptureResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCREEN_CAPTURE_REQUEST) {
            screenCaptureResult = resultCode;
            screenCaptureData = data;
            startShareCapture();
        }
    }

    /** Captures the screen once the user allowed it; asks first. */
    public void startShareCapture() {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            return;
        }
        if (screenCaptureData == null) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(manager.createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST);
            }
            return;
        }
        if (projection != null) {
            return;
        }
        projection = manager.getMediaProjection(screenCaptureResult, screenCaptureData);
        if (projection != null) {
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    projection = null;
                    if (shareStopListener != null) {
                        shareStopListener.stop();
                    }
                }
            }, handler);
        }
    }

    public void stopScreenShare() {
        MediaProjection p = projection;
        projection = null;
        if (p != null) {
            p.stop();
        }
    }

    // ---- recent conference numbers ----

    private static SharedPreferences recordPrefs(Context context) {
        return context.getSharedPreferences(self(), Context.MODE_PRIVATE);
    }

    /** The recent conference numbers, newest first. */
    public List<ConfInfo> getRecords(Context context) {
        List<ConfInfo> records = new ArrayList<ConfInfo>();
        try {
            JSONArray array = new JSONArray(recordPrefs(context).getString(RECORDS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                ConfInfo c = new ConfInfo(array.getString(i));
                c.confNo = c.confId;
                records.add(c);
            }
        } catch (Exception e) {
            Log.e(e);
        }
        return records;
    }

    private void saveRecord(ConfInfo c) {
        if (c == null || TextUtils.isEmpty(c.confNo)) {
            return;
        }
        List<String> numbers = new ArrayList<String>();
        numbers.add(c.confNo);
        for (ConfInfo r : getRecords(context)) {
            if (!numbers.contains(r.confNo) && numbers.size() < MAX_RECORDS) {
                numbers.add(r.confNo);
            }
        }
        recordPrefs(context).edit().putString(RECORDS_KEY, new JSONArray(numbers).toString()).apply();
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("conf.ConfEnterFragment.ConfRecordReceiver"));
    }

    // ---- invitations of reserved conferences ----

    public void setConfData(ConfEnterData data) {
        inviteConf = new ConfInfo(data.getConfId());
        inviteConf.confNo = data.getConfPass();
        inviteConf.passCode = data.getConfPass();
        inviteConf.confName = TextUtils.isEmpty(data.getConfName()) ? data.getName() : data.getConfName();
        inviteConf.startTime = data.getStartTime();
        inviteType = "2";
    }

    public void setConfInfoData(ConfInfoData data) {
        inviteConf = new ConfInfo(data.getConfId());
        inviteConf.confNo = data.getConfPass();
        inviteConf.passCode = data.getConfPass();
        inviteConf.confName = data.getConfName();
        inviteConf.startTime = data.getStartTime();
        inviteType = "2";
    }

    /** Opens the contact chooser to invite to the conference set before (launch 26). */
    public void showInvite() {
        ConfInfo c = inviteConf != null ? inviteConf : conf;
        if (c == null) {
            return;
        }
        Intent intent = new Intent(context, ContactMsgCenterActivity2.class);
        intent.putExtra("launch", 26);
        intent.putExtra("conf", c);
        intent.putExtra("conf_type", inviteConf != null ? inviteType : "1");
        intent.putExtra("conf_flag", c.confId);
        intent.putExtra("from_conf", inviteConf == null);
        context.startActivity(intent);
    }

    // ---- live broadcasts ----

    /** Prepares the text of a live broadcast (name, time, link) for the clipboard. */
    public void copyLive(LiveInfoData live, String reserveId) {
        if (live == null) {
            copyText = null;
            return;
        }
        LiveInfo info = new LiveInfo();
        info.liveId = live.getLiveId();
        info.groupId = live.getGroupId();
        info.reserveId = reserveId;
        copyText = context.getString(R.string.app_live_copy_text, live.getLiveName(), live.getLiveStartTime(),
                info.getShareUrl());
    }

    /** Puts the prepared text on the clipboard. */
    public void commit() {
        if (TextUtils.isEmpty(copyText)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("live", copyText));
            showToast(R.string.copy_success);
        }
    }

    public void setCircleSelectListener(CircleSelectListener listener) {
        circleSelectListener = listener;
    }

    /** The personal circle, or a group chosen in the contact chooser (launch 28, answered by broadcast). */
    public void showCircleSelector() {
        new AlertDialog.Builder(context)
                .setItems(new String[]{context.getString(R.string.select_personal_circle),
                        context.getString(R.string.select_group_circle)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (circleSelectListener != null) {
                                circleSelectListener.onCircleSelected(context.getString(R.string.select_personal_circle));
                            }
                        } else {
                            Intent intent = new Intent(context, ContactMsgCenterActivity2.class);
                            intent.putExtra("launch", 28);
                            context.startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
