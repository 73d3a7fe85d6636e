package com.ralreno.onconference.core;

/* SKELETON conf-live-sip helper: being written */
public class CoreImpl {
}
