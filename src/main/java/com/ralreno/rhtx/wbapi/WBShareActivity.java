/*
 * Lets the Umeng base activity handle the share callback, then closes immediately so it shows no
 * screen.
 */
package com.ralreno.rhtx.wbapi;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
