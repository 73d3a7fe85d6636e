/*
 * Groups a list of CommentData with the points and commented flag that apply to the whole list,
 * plus an enterprise code.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsData implements Serializable {

	public static final long serialVersionUID = -9220057025142040497L;
	public ArrayList<CommentData> commentDatas;// 评论内容列表
	public String discuss_score;// 评论获得分值(积分)
	public String is_discussed; // 是否进行了评论
	public String enter_code;

	public CommentsData() {
	}

}
