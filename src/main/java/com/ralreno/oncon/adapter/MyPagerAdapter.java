package com.ralreno.oncon.adapter;

/* SKELETON conf-live-sip helper: being written */
public class MyPagerAdapter {
}
