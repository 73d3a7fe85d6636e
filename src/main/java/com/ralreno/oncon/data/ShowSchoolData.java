/*
 * Serializable data holder for a club's display details and the school and department it belongs
 * to, set and read directly through public fields. It has no behaviour of its own.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class ShowSchoolData implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized instances readable as long as the field set
     * stays compatible.
     */
    public static final long serialVersionUID = 8464173657703307321L;
    //协会名称
    public String title ;
    //部门名
    public String deptName ;
    //部门编码
    public long deptId;
    //协会编码
    public long clubId;

    public long userId;

    public int clubType;
    //标签
    public String tag;

    //描述
    public String descn ;
    //logo地址
    public String logo ;
    //学校编码
    public long schoolId ;
    //学校名
    public String schoolName ;
    //背景图
    public String backImage ;
    //昵称
    public String nickName ;
    //年限
    public int clubYear ;
    //类型
    public long schoolType ;

}
