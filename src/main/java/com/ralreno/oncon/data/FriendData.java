package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 手机通讯录里的一个联系人
 */
public class FriendData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the contact in the phone's address book.
     */
    public String contactid;
    public String contactName;
    public String mobile;
    public String email;
    /** 排序分组的字母 */
    public String index;
}
