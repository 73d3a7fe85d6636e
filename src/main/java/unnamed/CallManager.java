package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.api.core.sip.data.CallInfo;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.linphone.LinphoneUtils;
import org.linphone.call.CallActivityInterface;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallDirection;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.GlobalState;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

/**
 * The SIP manager of the video conferences (liblinphone's new API). The conference screens reach
 * it through static calls: the core, the registration of the conference account, the calls into
 * conference rooms, the audio route and the microphone. Listeners may be added before the core
 * exists; every core event goes to all of them. The call being placed or taken is kept as a
 * CallInfo (currentCall), whose status follows the call: NO_ANSWER until the media runs, then
 * ANSWER; the screens mark it CANCEL when they hang up before that.
 */
public class CallManager {

    private static final String PREFS = "linphone_preferences";
    private static final String DEFAULT_SIP_DOMAIN = "sip.conference.example";

    private static CallManager instance;
    private static final List<CoreListener> listeners = new CopyOnWriteArrayList<CoreListener>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final AudioManager audioManager;
    private Core core;
    private Timer iterateTimer;
    private Timer statusTimer;
    private CallActivityInterface callInterface;
    private final CoreHelper helper = new CoreHelper();
    private final CallHandler callHandler = new CallHandler();
    private final VolumeController volumeController = new VolumeController();

    /** The call being placed or taken, with its outcome. */
    public CallInfo currentCall;

    private final CoreListenerStub dispatcher = new CoreListenerStub() {
        @Override
        public void onGlobalStateChanged(Core lc, GlobalState state, String message) {
            for (CoreListener l : listeners) {
                l.onGlobalStateChanged(lc, state, message);
            }
        }

        @Override
        public void onRegistrationStateChanged(Core lc, ProxyConfig cfg, RegistrationState state, String message) {
            for (CoreListener l : listeners) {
                l.onRegistrationStateChanged(lc, cfg, state, message);
            }
        }

        @Override
        public void onCallStateChanged(Core lc, Call call, Call.State state, String message) {
            trackCall(call, state);
            for (CoreListener l : listeners) {
                l.onCallStateChanged(lc, call, state, message);
            }
            if (callInterface != null) {
                callInterface.refreshInCallActions();
            }
        }
    };

    private CallManager(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Creates and starts the core once; later calls return the running manager. */
    public static synchronized CallManager init(Context context) {
        if (instance == null) {
            CallManager manager = new CallManager(context);
            manager.core = Factory.instance().createCore(null, null, manager.context);
            manager.core.addListener(manager.dispatcher);
            instance = manager;
            manager.core.start();
            manager.iterateTimer = new Timer("Conference core scheduler");
            manager.iterateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    iterateOnMainThread();
                }
            }, 0, 20);
        }
        return instance;
    }

    public static synchronized CallManager getInstance() {
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /** The manager once initialised (its call-screen hook and hang-up), else null. */
    public static CallManager getManager() {
        return getInstance();
    }

    public static Core getCore() {
        CallManager m = getInstance();
        return m == null ? null : m.core;
    }

    /** The core is there and running. */
    public static boolean isCoreReady() {
        Core lc = getCore();
        return lc != null && (lc.getGlobalState() == GlobalState.On || lc.getGlobalState() == GlobalState.Ready);
    }

    /** The state of the default account, None while there is none. */
    public static RegistrationState getRegistrationState() {
        Core lc = getCore();
        ProxyConfig cfg = lc == null ? null : lc.getDefaultProxyConfig();
        return cfg == null ? RegistrationState.None : cfg.getState();
    }

    private static void iterateOnMainThread() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Core lc = getCore();
                if (lc != null) {
                    lc.iterate();
                }
            }
        });
    }

    public static void addListener(CoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    public static int getCallsCount() {
        Core lc = getCore();
        return lc == null ? 0 : lc.getCallsNb();
    }

    public static int getCallCount() {
        return getCallsCount();
    }

    public Call getCurrentCall() {
        return core == null ? null : core.getCurrentCall();
    }

    /** The SIP domain of the conference server (a setting). */
    public static String getSipDomain() {
        SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString("sip_domain", DEFAULT_SIP_DOMAIN);
    }

    /** Adds the account as the default one; the core then registers it. */
    public static boolean register(String username, String domain) {
        Core lc = getCore();
        if (lc == null || TextUtils.isEmpty(username)) {
            return false;
        }
        Address identity = Factory.instance().createAddress("sip:" + username + "@" + domain);
        lc.clearProxyConfig();
        ProxyConfig cfg = lc.createProxyConfig();
        cfg.setIdentityAddress(identity);
        cfg.setServerAddr("sip:" + domain);
        cfg.enableRegister(true);
        lc.addProxyConfig(cfg);
        lc.setDefaultProxyConfig(cfg);
        return true;
    }

    /** Calls the number (a conference room or a member); null when the core is missing. */
    public static Call call(String number) {
        Core lc = getCore();
        if (lc == null || TextUtils.isEmpty(number)) {
            return null;
        }
        CallInfo info = new CallInfo();
        info.callType = CallInfo.CallType.VIDEO;
        info.toNum = number;
        info.direction = CallDirection.Outgoing;
        info.opType = CallInfo.OpType.NO_ANSWER;
        info.startCallTimeInMil = System.currentTimeMillis();
        instance.currentCall = info;
        return lc.invite(number);
    }

    private void trackCall(Call call, Call.State state) {
        CallInfo info = currentCall;
        if (info == null || call == null) {
            return;
        }
        if (state == Call.State.StreamsRunning && info.opType == CallInfo.OpType.NO_ANSWER) {
            info.opType = CallInfo.OpType.ANSWER;
            info.startStreamTimeInMil = System.currentTimeMillis();
        } else if (state == Call.State.End || state == Call.State.Error || state == Call.State.Released) {
            if (info.endCallTimeInMil == 0) {
                info.endCallTimeInMil = System.currentTimeMillis();
            }
            if (info.opType == CallInfo.OpType.ANSWER) {
                info.opType = CallInfo.OpType.HANGUP;
            }
        }
    }

    // ---- audio ----

    public static void setMicEnabled(boolean enabled) {
        CallManager m = getInstance();
        AudioManager am = m != null ? m.audioManager
                : (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMicrophoneMute(!enabled);
        }
    }

    private static AudioManager audio() {
        CallManager m = getInstance();
        return m != null ? m.audioManager
                : (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public static void routeAudioToSpeaker() {
        AudioManager am = audio();
        if (am != null) {
            am.setSpeakerphoneOn(true);
        }
    }

    public static void routeAudioToEarpiece() {
        AudioManager am = audio();
        if (am != null) {
            am.setSpeakerphoneOn(false);
        }
    }

    public static void routeAudioToEarPiece() {
        routeAudioToEarpiece();
    }

    public boolean isHeadsetConnected() {
        AudioManager am = audio();
        if (am == null) {
            return false;
        }
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    public boolean isHDMIConnected() {
        AudioManager am = audio();
        if (am == null) {
            return false;
        }
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == AudioDeviceInfo.TYPE_HDMI) {
                return true;
            }
        }
        return false;
    }

    /** Whether a USB audio device of that product name is attached. */
    public boolean isUsbConnected(String productName) {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usb == null || productName == null) {
            return false;
        }
        for (UsbDevice device : usb.getDeviceList().values()) {
            if (productName.equals(device.getProductName())) {
                for (int i = 0; i < device.getInterfaceCount(); i++) {
                    if (device.getInterface(i).getInterfaceClass() == android.hardware.usb.UsbConstants.USB_CLASS_AUDIO) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether the device has an H.264 video encoder (the codec the setting may turn on). */
    public static boolean isSipCodecSupported() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(e);
        }
        return false;
    }

    // ---- the screen of the current call ----

    public void setCallInterface(CallActivityInterface callInterface) {
        this.callInterface = callInterface;
    }

    public static CallActivityInterface getInCallActivity() {
        CallManager m = getInstance();
        return m == null ? null : m.callInterface;
    }

    public void terminateCurrentCallOrConferenceOrAll() {
        if (core == null) {
            return;
        }
        Call call = core.getCurrentCall();
        if (call != null) {
            call.terminate();
        } else {
            core.terminateAllCalls();
        }
    }

    // ---- helpers ----

    public static CoreHelper getHelper() {
        CallManager m = getInstance();
        return m == null ? null : m.helper;
    }

    public static CallHandler getCallHandler() {
        CallManager m = getInstance();
        return m == null ? null : m.callHandler;
    }

    public static VolumeController getVolumeController() {
        CallManager m = getInstance();
        return m == null ? new VolumeController() : m.volumeController;
    }

    /** Every second, the core delivers what happened to its calls (used while a call streams). */
    public static synchronized void startStatusCheck() {
        CallManager m = getInstance();
        if (m == null || m.statusTimer != null) {
            return;
        }
        m.statusTimer = new Timer("Conference call status");
        m.statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                iterateOnMainThread();
            }
        }, 0, 1000);
    }

    public static synchronized void stopStatusCheck() {
        CallManager m = getInstance();
        if (m != null && m.statusTimer != null) {
            m.statusTimer.cancel();
            m.statusTimer = null;
        }
    }

    /** Puts the audio in call mode while a conference runs, and back afterwards. */
    public class CoreHelper {
        private boolean started;

        public void start() {
            if (started || audioManager == null) {
                return;
            }
            started = true;
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        public void stop() {
            if (!started || audioManager == null) {
                return;
            }
            started = false;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.abandonAudioFocus(null);
        }
    }

    /** Answers a remote request to change the current call (add video). */
    public class CallHandler {
        /** Whether the last request was accepted. */
        public boolean videoAccepted;

        public void acceptCallUpdate(boolean accept) {
            Call call = core == null ? null : core.getCurrentCall();
            if (call == null) {
                return;
            }
            videoAccepted = accept && call.getRemoteParams().videoEnabled();
            CallParams params = core.createCallParams(call);
            params.enableVideo(videoAccepted);
            call.acceptUpdate(params);
            if (callInterface != null) {
                callInterface.refreshInCallActions();
            }
        }
    }

    /** The volume keys change the call volume. */
    public static class VolumeController {
        public boolean onKeyVolumeAdjust(int keyCode) {
            return LinphoneUtils.onKeyVolumeAdjust(keyCode);
        }
    }
}
