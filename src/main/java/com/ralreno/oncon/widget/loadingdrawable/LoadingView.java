package com.ralreno.oncon.widget.loadingdrawable;

/* SKELETON conf-live-sip helper: being written */
public class LoadingView {
}
