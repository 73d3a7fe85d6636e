/*
 * Holds one contact's directory fields plus a selection flag. Selecting or clearing a member keeps
 * three things in step: its own flag, its entry in ContactChooserData keyed by mobile, and the
 * selected counts of every department above it through parentDept. getShowName makes a short label
 * from the name, which the search list uses as the head view's text.
 */
package com.ralreno.onloc.locqry.data;

import android.text.TextUtils;

import com.ralreno.onloc.locqry.ContactChooserData;

import java.io.Serializable;

/**
 * 通讯录成员数据
 */
public class MemberData  implements Serializable {
    public static final long serialVersionUID = 1;

    /**
     * 所属部门的部门id
     */
    public String deptid;

    /**
     * 成员编号
     */
    public String empid;

    /**
     * operator code: REQ 请求(新建，修改),DEL 删除
     */
    public String op;

    /**
     * 企业标识
     */
    public String enterid;

    /**
     * 企业标识
     */
    public String enter_code;

    /**
     * 员工姓名
     */
    public String name;

    /**
     * 职位
     */
    public String position;

    /**
     * 手机号码
     */
    public String mobile;

    /**
     * 办公室电话 默认为空
     */
    public String office = "";

    /**
     * 住宅电话 默认为空
     */
    public String home = "";

    /**
     * 传真 默认为空
     */
    public String fax = "";

    /**
     * 邮箱
     */
    public String email;

    /**
     * 企业名称
     */
    public String enter_name = "";

    /**
     * 部门表
     */
    public String deptab = "";

    /**
     * 所属部门名称
     */
    public String deptname = "";

    /**
     * 所属上级部门
     */
    public String parentid = "";

    /**
     * 所属部门排序
     */
    public String deptseq = "";

    /**
     * 员工在部门中的排序
     */
    public String empseq = "";

    /**
     * 在vpmn中是否开通
     */
    public String visible = "0";

    /**
     * 是否隐藏
     */
    public String hide = "0";

    /**
     * 性别
     */
    public String sex;

    public boolean isSelected = false; // 是否选择
    public DepartmentData parentDept;


    public String getShowName() {
        return getShowName(name);
    }

    /**
     * Keeps at most two characters. Names of up to 2 characters are kept whole, names of 3 or 4
     * keep their last two, and longer names keep their first two. For example, "ABC" gives "BC"
     * and "ABCDE" gives "AB". Null or empty input returns an empty string.
     */
    public static String getShowName(String showName) {
        if (!TextUtils.isEmpty(showName)) {
            if (showName.length() <= 2) {
                return showName;
            } else {
                if (showName.length() <= 4) {
                    return showName.substring(showName.length() - 2);
                } else {
                    return showName.substring(0, 2);
                }
            }
        }
        return "";
    }

    /**
     * 选中当前成员, 并向上更新selectedMemCount
     */
    public void select(boolean isSelected) {
        // Updates the store and the parent counts even if the flag already had this value, so each
        // call moves every ancestor's count by one.
        this.isSelected = isSelected;
        if (isSelected) {
            ContactChooserData.getInstance().addMember(mobile, this);
        } else {
            ContactChooserData.getInstance().removeMember(mobile);
        }

        // Without a parent, only the flag and the store are updated.
        if (parentDept != null) {
            parentDept.updSelectedMemCountByMemSelected(isSelected);
        }
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }
}
