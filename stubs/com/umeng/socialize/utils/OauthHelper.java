// Stand-in for com.umeng.socialize.utils.OauthHelper (Umeng share SDK): whether a platform is signed in (see UMShareAPI).
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
    public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
        return UMShareAPI.get(context).isAuthorize(context, platform);
    }
}
