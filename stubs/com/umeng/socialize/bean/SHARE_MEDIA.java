// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK): the platforms a share or sign-in goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    TENCENT("com.tencent.WBlog"),
    FACEBOOK("com.facebook.katana"),
    TWITTER("com.twitter.android"),
    EMAIL(null),
    SMS(null);

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** The package of the platform's own app, null for the system's mail and message apps. */
    public String getClientPackage() {
        return clientPackage;
    }
}
