// Stand-in for com.umeng.socialize.media.WBShareCallBackActivity (Umeng share SDK): the screen Weibo returns to after a share; no Weibo client answers here, so there is nothing to hand on.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
