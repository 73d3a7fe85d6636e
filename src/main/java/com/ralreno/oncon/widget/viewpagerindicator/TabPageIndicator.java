package com.ralreno.oncon.widget.viewpagerindicator;

/* SKELETON conf-live-sip helper: being written */
public class TabPageIndicator {
}
