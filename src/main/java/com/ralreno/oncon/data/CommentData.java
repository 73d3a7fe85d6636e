/*
 * Holds one comment record as public strings, including its ids, score, title, text, author name,
 * times and state; the explicit serialVersionUID fixes the identity of its serialized form.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class CommentData implements Serializable {

	public static final long serialVersionUID = -9220057025142040497L;
	public String id;
	public String appid;
	public String score;
	public String title;
	public String content;
	public String time;
	public String user_name;
	public String isanonymous;
	public String create_date;
	public String thumbTimes;
	public String grade;
	public String discuss_score;// 评论获得分值(积分)
	public String is_discussed; // 是否进行了评论
	public String states;

	public String name;
	public String mobile;

	public CommentData() {
	}

}
