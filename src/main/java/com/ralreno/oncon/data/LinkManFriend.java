/*
 * A serializable contact entry whose pinyin, derived from remark, gives the index letter used for
 * grouping.
 */
package com.ralreno.oncon.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PinyinUtil;

public class LinkManFriend implements Serializable {

	public String id;
	public String remark;
	public String mobile;
	public String email;
	public String jobs;
	public String photo;//头像
	public String pinyin;
	public String department;
	public String onconUUID;
	public String enterName;
	
	
	/**
	 * Leaves pinyin unchanged when remark is null or empty.
	 */
	public void genPinyin() {
		if (!TextUtils.isEmpty(remark)) {
			pinyin = PinyinUtil.toPinyin(remark);
		}
	}
	
	/**
	 * Example: pinyin "zhang" gives "Z", while empty pinyin or a non-letter first character such
	 * as "1" gives "#".
	 */
	public String getSection() {
		if (TextUtils.isEmpty(pinyin)) {
			return "#";
		}else{
			String section = pinyin.substring(0,1);
			Pattern pattern = Pattern.compile("[a-zA-Z]");
			Matcher matcher = pattern.matcher(section);
			if (matcher.matches()) {
				return section.toUpperCase();
			}else{
				return "#";
			}
		}
	}
}
