package com.ralreno.oncon.app.home.model;

import java.io.Serializable;

/**
 * 企业资讯: title, cover picture, how often it was read, its kind, and the page that shows it.
 */
public class EpTopicM implements Serializable {
    /**
     * Kept fixed so that instances serialized earlier still read back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public String topicId;
    public String topicTitle;
    public String topicUrl;
    public String coverUrl;
    public String browseCount;
    public String typeName;
}
