package com.ralreno.oncon.widget.pagerecyclerview;

/* SKELETON conf-live-sip helper: being written */
public class PageRecyclerView {
}
