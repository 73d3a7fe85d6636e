/*
 * Receives WeChat callbacks through the Umeng base activity and closes right after creation. When
 * a response arrives, it shows a short "success" toast only if the result code is ERR_OK.
 */
package com.ralreno.rhtx.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }


    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                break;
            // Denied authorization, user cancellation and any other code produce no feedback.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            default:
                break;
        }

    }
}
