package com.ralreno.oncon.app.home.model;

import java.io.Serializable;

/**
 * 首页广告: the banner picture and the page a click opens.
 */
public class EpAdM implements Serializable {
    /**
     * Kept fixed so that instances serialized earlier still read back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String imageUrl;
    public String linkUrl;
    public String title;
}
