// Stand-in for com.umeng.socialize.media.UMWeb (Umeng share SDK): a web page to share, with its thumbnail.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    final String url;
    UMImage thumb;
    String title;
    String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
