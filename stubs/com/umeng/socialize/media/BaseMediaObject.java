// Stand-in for com.umeng.socialize.media.BaseMediaObject (Umeng share SDK): the media (image, web page) of a share.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
}
