package com.lwkandroid.rtpermission;

/* SKELETON conf-live-sip helper: being written */
public class RTPermission {
}
