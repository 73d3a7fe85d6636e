package com.ralreno.oncon.app.sip.util;

/* SKELETON conf-live-sip helper: being written */
public class RhtxService {
}
