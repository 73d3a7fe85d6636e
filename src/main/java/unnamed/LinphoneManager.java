package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;
import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

import java.util.Timer;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * The SIP manager of the voice, video and intercom calls (liblinphone's old API). RhtxService
 * creates it; until then getInstance() and getCore() throw, which the callers use as the "manager
 * not ready" check. It registers the account of the signed-in user, iterates the core on the UI
 * thread every 20 ms and places the outgoing calls.
 */
public class LinphoneManager implements LinphoneCoreListener.LinphoneCallStateListener {

    private static final String TAG = "LinphoneManager";
    /** The settings file; "sip_domain" names the SIP server (a setting, pointed at the server used). */
    private static final String PREFS = "linphone_preferences";
    private static final String DEFAULT_SIP_DOMAIN = "sip.conference.example";

    private static LinphoneManager instance;

    /** Whether the proximity sensor reports something near (the phone held at the ear). */
    public static boolean sensorState;

    public LinphoneCore linphoneCore;
    private final Context context;
    private final AudioManager audioManager;
    private Timer timer;
    private SensorManager sensorManager;
    private SensorChangeListener sensorListener;
    private boolean speakerOn;

    /** An address to call: what the user typed and the name shown for it. */
    public interface CallAddress {
        CharSequence getText();

        String getDisplayedName();
    }

    private LinphoneManager(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized LinphoneManager createAndStart(Context context) {
        if (instance == null) {
            instance = new LinphoneManager(context);
            instance.start();
        }
        return instance;
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    /** Throws while the manager is not created (the SIP service not yet started). */
    public static synchronized LinphoneManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("LinphoneManager should be created before being accessed");
        }
        return instance;
    }

    public static LinphoneCore getCore() {
        return getInstance().linphoneCore;
    }

    public static LinphoneCore getLc() {
        return getCore();
    }

    public static LinphoneCore getLinphoneCore() {
        return getCore();
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.doDestroy();
            instance = null;
        }
    }

    private void start() {
        try {
            linphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(this, context);
        } catch (LinphoneCoreException e) {
            Log.e(TAG, e.getMessage(), e);
            return;
        }
        registerAccount();
        timer = new Timer("Linphone scheduler");
        timer.schedule(new CoreIterateTask(this), 0, 20);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximity != null) {
                sensorListener = new SensorChangeListener();
                sensorManager.registerListener(sensorListener, proximity, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void doDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (linphoneCore != null) {
            linphoneCore.destroy();
            linphoneCore = null;
        }
    }

    private static String sipDomain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString("sip_domain", DEFAULT_SIP_DOMAIN);
    }

    /** Adds the account of the signed-in user (when it has one) as the default proxy config. */
    private void registerAccount() {
        String username = AccountManager.getInstance().getSipUsername();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        String domain = sipDomain(context);
        try {
            LinphoneProxyConfig cfg = linphoneCore.createProxyConfig("sip:" + username + "@" + domain,
                    "sip:" + domain, null, true);
            linphoneCore.addProxyConfig(cfg);
            linphoneCore.setDefaultProxyConfig(cfg);
        } catch (LinphoneCoreException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Calls what the address holds, with video only when asked and allowed; a slow network (no
     * Wi-Fi, no 4G) asks for low bandwidth.
     */
    public void newOutgoingCall(CallAddress address, boolean withVideo) {
        String to = address.getText().toString();
        try {
            LinphoneAddress lAddress = linphoneCore.interpretUrl(to);
            lAddress.setDisplayName(address.getDisplayedName());
            CallVideoManager.getInstance().invite(lAddress, withVideo, !isHighBandwidthConnection());
        } catch (LinphoneCoreException e) {
            Log.e(TAG, "call " + to + ": " + e.getMessage(), e);
        }
    }

    private boolean isHighBandwidthConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getSubtype() == android.telephony.TelephonyManager.NETWORK_TYPE_LTE);
    }

    /** Sends the current call's parameters again with video on, restarting the video stream. */
    public void restartVideo() {
        LinphoneCall call = linphoneCore.getCurrentCall();
        if (call == null) {
            return;
        }
        LinphoneCallParams params = call.getCurrentParamsCopy();
        params.setVideoEnabled(true);
        linphoneCore.updateCall(call, params);
    }

    /**
     * Registers again when the network is there: the account is added afresh in place of the old one. Without an account
     * and with force set, the SIP service is restarted so that it reads the account again.
     */
    public void reconnect(ConnectivityManager connectivityManager, boolean force) {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return;
        }
        LinphoneProxyConfig[] configs = linphoneCore.getProxyConfigList();
        if (configs.length == 0) {
            if (force) {
                new Handler(Looper.getMainLooper()).post(new RhtxServiceRestarter());
            }
            return;
        }
        for (LinphoneProxyConfig cfg : configs) {
            if (force || !cfg.isRegistered()) {
                try {
                    LinphoneProxyConfig again = linphoneCore.createProxyConfig(cfg.getIdentity(),
                            "sip:" + cfg.getDomain(), null, true);
                    linphoneCore.removeProxyConfig(cfg);
                    linphoneCore.addProxyConfig(again);
                    linphoneCore.setDefaultProxyConfig(again);
                } catch (LinphoneCoreException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void routeAudioToSpeaker() {
        speakerOn = true;
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    public void routeAudioToReceiver() {
        speakerOn = false;
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /** Near when the sensor reads less than its maximum range (most report 0 or the maximum). */
    public static boolean evaluateSensorEvent(SensorEvent event) {
        float distance = event.values[0];
        return distance < event.sensor.getMaximumRange() && distance < 5f;
    }

    /** Held at the ear during a call: the sound goes to the earpiece. */
    public static void onSensorStateChanged() {
        LinphoneManager manager;
        synchronized (LinphoneManager.class) {
            manager = instance;
        }
        if (manager == null || manager.linphoneCore == null) {
            return;
        }
        if (sensorState && manager.linphoneCore.getCallsNb() > 0 && manager.speakerOn) {
            manager.routeAudioToReceiver();
        }
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        Log.d(TAG, "call " + call.getRemoteAddress() + " " + state + " " + message);
        if (call.getDirection() == CallDirection.Incoming && state == LinphoneCall.State.IncomingReceived) {
            // A new incoming call: its screen asks to answer or decline.
            Intent intent = new Intent(context, IncomingCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (state == LinphoneCall.State.OutgoingInit && !call.getRemoteAddress().getUserName().startsWith("1*")) {
            // An outgoing call (an intercom, "1*", has its own screen): the call screen shows it.
            Intent intent = new Intent(context, IncallActivity.class);
            intent.putExtra("VideoEnabled", call.getCurrentParamsCopy().getVideoEnabled());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else if (state == LinphoneCall.State.StreamsRunning && call.getCurrentParamsCopy().getVideoEnabled()) {
            // The media of a video call runs: the video screen shows it.
            Intent intent = new Intent(context, VideoCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        if (state == LinphoneCall.State.CallReleased && lc.getCallsNb() == 0) {
            routeAudioToReceiver();
        }
    }
}
