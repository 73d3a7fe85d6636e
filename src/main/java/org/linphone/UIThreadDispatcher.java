package org.linphone;

/* SKELETON conf-live-sip helper: being written */
public class UIThreadDispatcher {
}
