// Stand-in for org.linphone.core.Core (liblinphone, new API): a SIP core with no network: it keeps its listeners, proxy configs and calls; registrations end Failed (or stay None) and calls end in Error.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {
    private final Object context;
    private final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    /** Events that the next iterate() delivers, as liblinphone does from its main loop. */
    private final List<Runnable> pendingEvents = new ArrayList<>();
    private ProxyConfig defaultProxyConfig;
    private GlobalState globalState = GlobalState.Off;

    Core(Object context) {
        this.context = context;
    }

    public void addListener(CoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CoreListener listener) {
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

    /** Startup, then On: the core is running (without a network). */
    public void start() {
        if (globalState == GlobalState.On) {
            return;
        }
        changeGlobalState(GlobalState.Startup, "Starting up");
        changeGlobalState(GlobalState.On, "Ready");
    }

    /** Ends every call, then Shutdown and Off. */
    public void stop() {
        if (globalState == GlobalState.Off) {
            return;
        }
        changeGlobalState(GlobalState.Shutdown, "Shutdown in progress");
        for (Call call : getCalls()) {
            terminateCall(call);
        }
        iterate();
        changeGlobalState(GlobalState.Off, "Off");
    }

    public GlobalState getGlobalState() {
        return globalState;
    }

    private void changeGlobalState(GlobalState state, String message) {
        globalState = state;
        for (CoreListener listener : listeners) {
            listener.onGlobalStateChanged(this, state, message);
        }
    }

    public Address interpretUrl(String destination) {
        if (destination == null || destination.trim().isEmpty()) {
            return null;
        }
        ProxyConfig cfg = getDefaultProxyConfig();
        String domain = cfg != null && cfg.getIdentityAddress() != null ? cfg.getIdentityAddress().getDomain() : null;
        return Address.parse(destination, domain);
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig();
    }

    /** Keeps the config; a config that registers goes to Progress at once and to Failed on the next iterate(). */
    public int addProxyConfig(final ProxyConfig cfg) {
        synchronized (this) {
            if (cfg == null || proxyConfigs.contains(cfg)) {
                return -1;
            }
            proxyConfigs.add(cfg);
        }
        if (cfg.registerEnabled()) {
            changeRegistrationState(cfg, RegistrationState.Progress, "Registration in progress");
            post(new Runnable() {
                @Override
                public void run() {
                    if (isProxyConfigKept(cfg)) {
                        changeRegistrationState(cfg, RegistrationState.Failed, LinphoneCore.NO_NETWORK);
                    }
                }
            });
        }
        return 0;
    }

    private synchronized boolean isProxyConfigKept(ProxyConfig cfg) {
        return proxyConfigs.contains(cfg);
    }

    /** Removes every config and the default one; a removed config reports no further state. */
    public synchronized void clearProxyConfig() {
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    private void changeRegistrationState(ProxyConfig cfg, RegistrationState state, String message) {
        cfg.setState(state);
        for (CoreListener listener : listeners) {
            listener.onRegistrationStateChanged(this, cfg, state, message);
        }
    }

    public synchronized void setDefaultProxyConfig(ProxyConfig cfg) {
        defaultProxyConfig = cfg;
    }

    /** The config set as default, else the first one added, else null. */
    public synchronized ProxyConfig getDefaultProxyConfig() {
        if (defaultProxyConfig != null) {
            return defaultProxyConfig;
        }
        return proxyConfigs.isEmpty() ? null : proxyConfigs.get(0);
    }

    public synchronized ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    /**
     * Places a call: it is kept and reported OutgoingInit at once; with no network it fails on
     * the next iterate() (Error, then Released, after which it is dropped). Null when the address
     * is missing.
     */
    public Call inviteAddress(Address to) {
        if (to == null) {
            return null;
        }
        ProxyConfig cfg = getDefaultProxyConfig();
        Address from = cfg != null && cfg.getIdentityAddress() != null ? cfg.getIdentityAddress()
                : new Address("anonymous", "anonymous.invalid");
        final Call call = new Call(this, new CallLog(from, to));
        synchronized (this) {
            calls.add(call);
        }
        changeCallState(call, Call.State.OutgoingInit, "Starting outgoing call");
        post(new Runnable() {
            @Override
            public void run() {
                if (call.getState() == Call.State.OutgoingInit) {
                    changeCallState(call, Call.State.Error, LinphoneCore.NO_NETWORK);
                    release(call);
                }
            }
        });
        return call;
    }

    public Call invite(String destination) {
        return inviteAddress(interpretUrl(destination));
    }

    int terminateCall(final Call call) {
        synchronized (this) {
            if (!calls.contains(call)) {
                return -1;
            }
        }
        Call.State state = call.getState();
        if (state == Call.State.End || state == Call.State.Error || state == Call.State.Released) {
            return -1;
        }
        changeCallState(call, Call.State.End, "Call terminated");
        post(new Runnable() {
            @Override
            public void run() {
                release(call);
            }
        });
        return 0;
    }

    int pauseCall(final Call call) {
        if (call.getState() != Call.State.StreamsRunning) {
            return -1;
        }
        changeCallState(call, Call.State.Pausing, "Pausing call");
        post(new Runnable() {
            @Override
            public void run() {
                if (call.getState() == Call.State.Pausing) {
                    changeCallState(call, Call.State.Paused, "Call paused");
                }
            }
        });
        return 0;
    }

    int resumeCall(final Call call) {
        if (call.getState() != Call.State.Paused) {
            return -1;
        }
        changeCallState(call, Call.State.Resuming, "Resuming call");
        post(new Runnable() {
            @Override
            public void run() {
                if (call.getState() == Call.State.Resuming) {
                    changeCallState(call, Call.State.StreamsRunning, "Streams running");
                }
            }
        });
        return 0;
    }

    /**
     * Answers an update that the remote side asked for: the call takes the given settings and
     * goes back to StreamsRunning on the next iterate(). Returns -1 when no update is pending.
     */
    int acceptCallUpdate(final Call call, CallParams params) {
        if (call.getState() != Call.State.UpdatedByRemote) {
            return -1;
        }
        final boolean video = params != null && params.videoEnabled();
        post(new Runnable() {
            @Override
            public void run() {
                if (call.getState() == Call.State.UpdatedByRemote) {
                    call.getCurrentParams().enableVideo(video);
                    changeCallState(call, Call.State.StreamsRunning, "Streams running");
                }
            }
        });
        return 0;
    }

    /** New call settings, copied from the call's current ones when a call is given. */
    public CallParams createCallParams(Call call) {
        CallParams params = new CallParams();
        if (call != null) {
            params.enableVideo(call.getCurrentParams().videoEnabled());
        }
        return params;
    }

    private void release(Call call) {
        synchronized (this) {
            calls.remove(call);
        }
        changeCallState(call, Call.State.Released, "Call released");
    }

    private void changeCallState(Call call, Call.State state, String message) {
        call.setState(state);
        for (CoreListener listener : listeners) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }

    /** The first call not yet released, or null. */
    public synchronized Call getCurrentCall() {
        return calls.isEmpty() ? null : calls.get(0);
    }

    public synchronized Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public synchronized int getCallsNb() {
        return calls.size();
    }

    /** Conferences are never joined here. */
    public boolean isInConference() {
        return false;
    }

    public void terminateAllCalls() {
        for (Call call : getCalls()) {
            terminateCall(call);
        }
    }
}
