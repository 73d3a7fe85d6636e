package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ShareSender;

/**
 * 文件分享时需要的参数
 */

public class ExtraShareData implements Serializable {


    public String title;

    public String brief;

    public String content_url;

    public ArrayList<String> picUrls;

    public String videoPath;

    public String filePath;

    public String mimeType;

    public String videoAlbum;

    /**
     * The popup window reference is part of this Serializable object, so serializing it needs
     * ShareSender to be Serializable or the write fails.
     */
    public ShareSender sharePopupWindow;

    public boolean original_isSelected = false;

    public int result;
}
