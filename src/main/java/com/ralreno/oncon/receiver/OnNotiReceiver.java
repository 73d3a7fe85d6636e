package com.ralreno.oncon.receiver;

/* SKELETON core helper: being written */
public class OnNotiReceiver extends android.content.BroadcastReceiver {
    public void onReceive(android.content.Context c, android.content.Intent i) {}
}
