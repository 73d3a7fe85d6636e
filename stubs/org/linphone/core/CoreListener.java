// Stand-in for org.linphone.core.CoreListener (liblinphone, new API): what a Core tells the app.
package org.linphone.core;

public interface CoreListener {
    void onGlobalStateChanged(Core core, GlobalState state, String message);

    void onRegistrationStateChanged(Core core, ProxyConfig cfg, RegistrationState state, String message);

    void onCallStateChanged(Core core, Call call, Call.State state, String message);
}
