package unnamed;

import java.io.Serializable;

/**
 * 一个联系人或企业成员（通讯录、部门成员、好友等列表的一项）
 */
public class Member implements Serializable {

    private static final long serialVersionUID = 1L;

    public String account;
    public String corpNo;
    public String depName;
    public String department;
    public String deptAb;
    public String deptId;
    public String deptName;
    public String deptSeq;
    public String email;
    public String empId;
    public String empSeq;
    public String enterCode;
    public String enterId;
    public String enterName;
    public String extra;
    public String fax;
    public String groupId;
    public String homePhone;
    /** 办公电话 */
    public String officePhone;
    /** 员工类型（企业代码） */
    public String enterpriseCode;
    /** 直属部门类型 */
    public String deptType;
    public String id;
    public String memberId;
    public String mobile;
    public String name;
    public String nickname;
    public String onconId;
    public String op;
    public String orderExtra;
    public String orderNo;
    public String parentId;
    public String position;
    public String sessionToken;
    public String sessionUserId;
    public String sex;
    public String token;
    public String type;
    public String userId;
    public String userName;
    public String userToken;
    /** 手机号是否公开（"0" 公开，member 表的 visible 列） */
    public String visible;
    public String visibleFlag;

    public String getHomePhone() {
        return homePhone;
    }
}
