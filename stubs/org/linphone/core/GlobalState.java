// Stand-in for org.linphone.core.GlobalState (liblinphone, new API): the life cycle of a Core (Off, Startup, Configuring, On, Ready, Shutdown).
package org.linphone.core;

public enum GlobalState {
    Off,
    Startup,
    Configuring,
    On,
    Ready,
    Shutdown
}
