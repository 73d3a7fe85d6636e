package com.ralreno.oncon.data;

import java.io.Serializable;

/** A person's stored information (the per_info table): the number and when it was last updated. */
public class PersonInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mobile;
    /**
     * Version time of the small avatar, the per_info timestamp column.
     */
    public String timestamp;
    /** 标签，多个以换行分隔 */
    public String tags;
    /** 大头像的版本时间 */
    public String bigHeadTimestamp;
}
