package com.ralreno.oncon.widget.pagerecyclerview.adapter;

/* SKELETON conf-live-sip helper: being written */
public class BasePageAdapter {
}
