// Stand-in for com.umeng.socialize.PlatformConfig (Umeng share SDK): the app keys of the platforms; this build has none, so no platform is configured.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {
    public interface Platform {
        boolean isConfigured();
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return () -> false;
    }
}
