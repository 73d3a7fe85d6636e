package org.linphone.call;

/* SKELETON conf-live-sip helper: being written */
public interface CallActivityInterface {
}
