/*
 * Models one department in a tree of subdepartments and members, with a cached total member count
 * and a count of the selected members below it. computeMemNum fills newCount across the subtree.
 * isSelected() is true only when the flag is set and every counted member is selected, so counts
 * must be computed before selection is read. Selection moves down through select, and up through
 * updSelectedAndMemCount or the one-step updates that MemberData.select sends.
 */
package com.ralreno.onloc.locqry.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 所有部门数据
 */
public class DepartmentData implements Serializable {

    /**
     * 部门编号
     */
    public String deptid;

    /**
     * 上级部门
     */
    public String parentid;

    /**
     * operator code: REQ 请求(新建，修改),DEL 删除
     */
    public String op;

    /**
     * 企业标识
     */
    public String enter_code;

    /**
     * 部门表（分层时的表）
     */
    public String deptab;

    /**
     * 部门名称
     */
    public String deptname;

    /**
     * 同级部门的排序编号
     */
    public String deptseq;

    public String count;

    public ArrayList<DepartmentData> depts = new ArrayList<>();
    public String hide = "0";
    public ArrayList<MemberData> members = new ArrayList<>();
    public boolean isSelected = false;
    public int selectedMemCount;
    /**
     * 成员总数, 与isSelected一同判断该dep是否选中.
     */
    public int newCount;
    public DepartmentData parentDept;
    /**
     * 直接成员数.
     */
    public int directMemCount;


    /**
     * Recursive total that includes all nested subdepartments. For example, 2 direct members plus
     * a sub with 3 gives 5, and each node visited stores its own total in newCount.
     */
    public int computeMemNum() {
        int memNum = 0;
        for (DepartmentData sub : depts) {
            memNum += sub.computeMemNum();
        }
        newCount = memNum + members.size();
        return newCount;
    }

    public boolean isSelected() {
        // newCount stays 0 until computeMemNum runs, so before that a flagged department reports
        // selected only while selectedMemCount is also 0.
        return isSelected && newCount == selectedMemCount;
    }

    /**
     * 选中当前组, 并向上通知更新父级数据
     */
    public void selecT(boolean isSelected) {
        select(isSelected);

        // select alone leaves ancestors' flags unchanged. Walking up through
        // updSelectedAndMemCount makes each ancestor recount its whole subtree.
        if (parentDept != null) {
            parentDept.updSelectedAndMemCount();
        }
    }


    /**
     * 选择(全选)所有成员
     */
    public void select(boolean isSelected) {
        this.isSelected = isSelected;
        for (DepartmentData dep : depts) {
            // Each member's select also sends a one-step count change to every ancestor. The
            // recount below then resets this subtree's counts from the flags.
            dep.select(isSelected);
        }

        for (MemberData mem : members) {
            mem.select(isSelected);
        }

        updSelectedMemCount();
    }

    /**
     * 根据子部门和成员, 更新自己的全选标识, 以及向上统计子结点的已选中的成员数
     */
    public void updSelectedAndMemCount() {
        // True only if every subdepartment and every direct member is selected. A department with
        // neither counts as all selected.
        boolean isAllSelected = true;
        for (DepartmentData dep : depts) {
            if (!dep.isSelected()) {
                isAllSelected = false;
                break;
            }
        }

        if (isAllSelected) {
            for (MemberData mem : members) {
                if (!mem.isSelected) {
                    isAllSelected = false;
                    break;
                }
            }
            if (isAllSelected) {
                this.isSelected = true;
            } else {
                this.isSelected = false;
            }

        } else {
            this.isSelected = false;
        }

        updSelectedMemCount();

        // Recurses to the root, so each ancestor recomputes its flag and count from its own
        // children.
        if (parentDept != null) {
            parentDept.updSelectedAndMemCount();
        }
    }

    /**
     * 重新统计全部选中成员
     */
    public void updSelectedMemCount() {
        selectedMemCount = 0;

        for (MemberData mem : members) {
            if (mem.isSelected) {
                selectedMemCount++;
            }
        }

        // Recounts the subtree from scratch, so the cost grows with the subtree's size.
        for (DepartmentData dep : depts) {
            dep.updSelectedMemCount();
            selectedMemCount += dep.selectedMemCount;
        }
    }

    /**
     * 成员选中状态变化时, 增量统计部门的selectedMemCount, 并向上通知父级
     */
    public void updSelectedMemCountByMemSelected(boolean isSelected) {

        // The flag passed upward is whether the member was selected, so every ancestor adjusts its
        // count by one in the same direction.
        boolean isAllSelected = true;
        if (isSelected) {
            selectedMemCount++;
        } else {
            selectedMemCount--;
        }

        if (selectedMemCount != newCount) {
            isAllSelected = false;
        }


        if (parentDept != null) {
            parentDept.updSelectedMemCountByMemSelected(isSelected);
        }
    }
}
