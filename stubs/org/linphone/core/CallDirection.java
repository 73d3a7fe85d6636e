// Stand-in for org.linphone.core.CallDirection (liblinphone, old API): whether a call was placed here or came in.
package org.linphone.core;

public enum CallDirection {
    Incoming,
    Outgoing
}
