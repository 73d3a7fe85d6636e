/*
 * Extends a directory node with employee details such as mobile, email and position, and bases
 * identity on the mobile number, so lists and hash collections treat employees with the same
 * mobile as one entry.
 */
package com.ralreno.oncon.data;

/**
 * 企业员工
 * 
 * */
public class EnterpriseEmployee extends EnterpriseBranch {

    public static final long serialVersionUID = 1381747316420102306L;
    public String postion = "";
    public String empId = "";
    public String email = "";
    public String sex = "";
    public String index = "";
    public String mobile;
    public String enterid = "";
    public String contactid = "";
    // 是管理员
    public boolean isAdmin;

    public EnterpriseEmployee() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        // Two employees are equal when their mobile values match (two null mobiles also match).
        // hashCode is derived from mobile, so hash-based collections group equal employees.
        if (o instanceof EnterpriseEmployee) {
            String otherMobile = ((EnterpriseEmployee) o).mobile;
            if (mobile == null ? otherMobile == null : mobile.equals(otherMobile))
                return true;
            else
                return false;
        }
        // Anything that is not an EnterpriseEmployee falls back to Object identity, so an employee
        // never equals a plain EnterpriseBranch.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return mobile == null ? 0 : mobile.hashCode();
    }

    /**
     * This sets the tree fields directly rather than through the superclass constructor; mobile
     * may be null, which hashCode maps to 0.
     */
    public EnterpriseEmployee(String empId, String enterCode, String name,
                              boolean isDept, String parentId, int level, boolean expanded,
                              String mobile, int sort_no) {
        super();
        this.empId = empId;
        this.enterCode = enterCode;
        this.name = name;
        this.parentId = parentId;
        this.level = level;
        this.expanded = expanded;
        this.mobile = mobile;
        this.isDept = false;
        this.sort_no = sort_no;
    }
}
