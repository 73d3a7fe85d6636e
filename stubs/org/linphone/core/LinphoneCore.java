// Stand-in for org.linphone.core.LinphoneCore (liblinphone, old API): a SIP core with no network: it keeps its listeners, proxy configs and calls; registrations end RegistrationFailed (or stay RegistrationNone; only a test's own call, letRegistrationsSucceed, makes them end RegistrationOk) and calls end in Error.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCore {

    public enum RegistrationState {
        RegistrationNone,
        RegistrationProgress,
        RegistrationOk,
        RegistrationCleared,
        RegistrationFailed
    }

    static final String NO_NETWORK = "Network is unreachable";

    private final Object context;
    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    /** Events that the next iterate() delivers, as liblinphone does from its main loop. */
    private final List<Runnable> pendingEvents = new ArrayList<>();
    private LinphoneProxyConfig defaultProxyConfig;
    /** Set only by a test: registrations end RegistrationOk (calls still fail). */
    private volatile boolean registrationsSucceed;
    private boolean micMuted;
    private Object videoWindow;
    private Object previewWindow;
    private int deviceRotation;

    LinphoneCore(LinphoneCoreListener listener, Object context) {
        this.context = context;
        addListener(listener);
    }

    public void addListener(LinphoneCoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    /** Delivers the events queued since the last call; the app calls this regularly from one thread. */
    public void iterate() {
        List<Runnable> events;
        synchronized (pendingEvents) {
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        for (Runnable event : events) {
            event.run();
        }
    }

    private void post(Runnable event) {
        synchronized (pendingEvents) {
            pendingEvents.add(event);
        }
    }

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
            throws LinphoneCoreException {
        LinphoneAddress address = LinphoneCoreFactory.instance().createLinphoneAddress(identity);
        if (address.getUserName() == null || address.getUserName().isEmpty()) {
            throw new LinphoneCoreException("Bad identity: " + identity);
        }
        return new LinphoneProxyConfig(address, proxy, enableRegister);
    }

    /** Keeps the config; a config that registers goes to RegistrationProgress, then fails on the next iterate(). */
    public synchronized void addProxyConfig(final LinphoneProxyConfig cfg) {
        if (cfg == null || proxyConfigs.contains(cfg)) {
            return;
        }
        proxyConfigs.add(cfg);
        if (cfg.registerEnabled()) {
            cfg.setState(RegistrationState.RegistrationProgress);
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LinphoneCore.this) {
                        if (proxyConfigs.contains(cfg)) {
                            cfg.setState(registrationsSucceed ? RegistrationState.RegistrationOk
                                    : RegistrationState.RegistrationFailed);
                        }
                    }
                }
            });
        }
    }

    /** Drops the config, which is then no longer the default; a registered one ends RegistrationCleared. */
    public synchronized void removeProxyConfig(LinphoneProxyConfig cfg) {
        if (!proxyConfigs.remove(cfg)) {
            return;
        }
        if (defaultProxyConfig == cfg) {
            defaultProxyConfig = null;
        }
        if (cfg.getState() == RegistrationState.RegistrationOk) {
            cfg.setState(RegistrationState.RegistrationCleared);
        }
    }

    /** For a test only: the accounts that register are registered (RegistrationOk), and so are later ones. */
    public synchronized void letRegistrationsSucceed() {
        registrationsSucceed = true;
        for (LinphoneProxyConfig cfg : proxyConfigs) {
            if (cfg.registerEnabled()) {
                cfg.setState(RegistrationState.RegistrationOk);
            }
        }
    }

    public synchronized void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxyConfig = cfg;
    }

    /** The config set as default, else the first one added, else null. */
    public synchronized LinphoneProxyConfig getDefaultProxyConfig() {
        if (defaultProxyConfig != null) {
            return defaultProxyConfig;
        }
        return proxyConfigs.isEmpty() ? null : proxyConfigs.get(0);
    }

    public synchronized LinphoneProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new LinphoneProxyConfig[0]);
    }

    /** Turns what the user typed (a number, user, user@domain or SIP URI) into an address. */
    public LinphoneAddress interpretUrl(String destination) throws LinphoneCoreException {
        if (destination == null || destination.trim().isEmpty()) {
            throw new LinphoneCoreException("Empty address");
        }
        LinphoneProxyConfig cfg = getDefaultProxyConfig();
        return LinphoneAddress.parse(destination, cfg != null ? cfg.getDomain() : null);
    }

    public LinphoneCallParams createDefaultCallParameters() {
        return new LinphoneCallParams();
    }

    /**
     * Places a call: it is kept and reported OutgoingInit at once; with no network it fails on
     * the next iterate() (Error, then CallReleased, after which it is dropped).
     */
    public LinphoneCall inviteAddressWithParams(LinphoneAddress to, LinphoneCallParams params)
            throws LinphoneCoreException {
        if (to == null) {
            throw new LinphoneCoreException("No address to call");
        }
        LinphoneProxyConfig cfg = getDefaultProxyConfig();
        LinphoneAddress from = cfg != null ? LinphoneCoreFactory.instance().createLinphoneAddress(cfg.getIdentity())
                : LinphoneAddress.parse("anonymous@anonymous.invalid", null);
        final LinphoneCall call = new LinphoneCall(new LinphoneCallLog(CallDirection.Outgoing, from, to),
                params != null ? params.copy() : createDefaultCallParameters());
        synchronized (this) {
            calls.add(call);
        }
        changeState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        post(new Runnable() {
            @Override
            public void run() {
                if (call.getState() == LinphoneCall.State.OutgoingInit) {
                    changeState(call, LinphoneCall.State.Error, NO_NETWORK);
                    release(call);
                }
            }
        });
        return call;
    }

    /**
     * Answers an incoming call; the call must be one of this core's incoming calls (none arrive
     * here, as nothing is heard from the network).
     */
    public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        synchronized (this) {
            if (call == null || !calls.contains(call) || call.getDirection() != CallDirection.Incoming) {
                throw new LinphoneCoreException("No incoming call to accept");
            }
        }
        changeState(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    /** Ends the call: CallEnd, then CallReleased on the next iterate(), after which it is dropped. */
    public void terminateCall(final LinphoneCall call) {
        synchronized (this) {
            if (call == null || !calls.contains(call)) {
                return;
            }
        }
        LinphoneCall.State state = call.getState();
        if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error
                || state == LinphoneCall.State.CallReleased) {
            return;
        }
        changeState(call, LinphoneCall.State.CallEnd, "Call terminated");
        post(new Runnable() {
            @Override
            public void run() {
                release(call);
            }
        });
    }

    private void release(LinphoneCall call) {
        synchronized (this) {
            calls.remove(call);
        }
        changeState(call, LinphoneCall.State.CallReleased, "Call released");
    }

    private void changeState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.setState(state);
        for (LinphoneCoreListener listener : listeners) {
            if (listener instanceof LinphoneCoreListener.LinphoneCallStateListener) {
                ((LinphoneCoreListener.LinphoneCallStateListener) listener).callState(this, call, state, message);
            }
        }
    }

    /** Changes the media of a running call; returns -1 when the call is not running. Null params keep the current ones. */
    public int updateCall(LinphoneCall call, LinphoneCallParams params) {
        if (call == null || call.getState() != LinphoneCall.State.StreamsRunning) {
            return -1;
        }
        if (params != null) {
            call.setParams(params);
        }
        return 0;
    }

    /** The first call not yet released, or null. */
    public synchronized LinphoneCall getCurrentCall() {
        return calls.isEmpty() ? null : calls.get(0);
    }

    public synchronized LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public synchronized int getCallsNb() {
        return calls.size();
    }

    public void muteMic(boolean isMuted) {
        micMuted = isMuted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /** Playback gain in dB; nothing plays here, so it stays 0. */
    public float getPlaybackGain() {
        return 0f;
    }

    /** Microphone gain in dB; nothing is captured here, so it stays 0. */
    public float getMicGain() {
        return 0f;
    }

    public void setVideoWindow(Object window) {
        videoWindow = window;
    }

    public void setPreviewWindow(Object window) {
        previewWindow = window;
    }

    /** The device's rotation in degrees, which the sent camera picture is turned by. */
    public void setDeviceRotation(int rotation) {
        deviceRotation = rotation;
    }

    /** Ends every call and forgets listeners and pending events. */
    public void destroy() {
        for (LinphoneCall call : getCalls()) {
            terminateCall(call);
        }
        iterate();
        listeners.clear();
        synchronized (pendingEvents) {
            pendingEvents.clear();
        }
    }
}
