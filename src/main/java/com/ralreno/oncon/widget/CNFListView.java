package com.ralreno.oncon.widget;

/* SKELETON conf-live-sip helper: being written */
public class CNFListView {
}
