package com.ralreno.oncon.widget.pagerecyclerview.view;

/* SKELETON conf-live-sip helper: being written */
public class PageView {
}
