package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of entries on the "me" page (MoreFragment): the group's name and its apps. Kept on disk
 * in MoreCustomBean, so it is serializable.
 */
public class MoreFragmentAppGroupData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String groupName;
    /**
     * No initial list: this is null until set, unlike PersonAppCategoryData.list.
     */
    public ArrayList<PersonAppData> groupDatas;
}
