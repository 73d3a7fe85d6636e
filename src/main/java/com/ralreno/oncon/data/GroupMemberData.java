package com.ralreno.oncon.data;

import unnamed.PinyinUtil;

/**
 * 群成员（号码、显示名及其拼音），用于成员列表与搜索
 */
public class GroupMemberData {

    private String mobile;
    private String nick;
    /**
     * Starts empty, not null, so getPinyin returns text even before setNick is called.
     */
    private String pinyin = "";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    /**
     * 设置显示名，同时算出它的拼音
     */
    public void setNick(String nick) {
        this.nick = nick;
        // Recomputed on every setNick, and no other code sets it, so pinyin follows nick.
        this.pinyin = PinyinUtil.toPinyin(nick);
    }

    public String getPinyin() {
        return pinyin;
    }
}
