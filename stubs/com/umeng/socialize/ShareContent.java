// Stand-in for com.umeng.socialize.ShareContent (Umeng share SDK): what a share sends.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public BaseMediaObject mMedia;
}
