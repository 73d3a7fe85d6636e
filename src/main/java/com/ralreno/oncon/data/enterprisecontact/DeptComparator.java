package com.ralreno.oncon.data.enterprisecontact;

import com.ralreno.oncon.data.DepartmentData;

import java.util.Comparator;

/**
 * 按部门排序号(deptseq)升序排列同级部门；与数据库查询的 cast(ifnull(deptseq, 1) as integer) 一致：
 * 为空按1，非数字按0。
 */
public class DeptComparator implements Comparator<DepartmentData> {

	@Override
	public int compare(DepartmentData d1, DepartmentData d2) {
		// Integer.compare avoids the overflow that subtracting two seqs could cause.
		return Integer.compare(seq(d1.deptseq), seq(d2.deptseq));
	}

	private static int seq(String deptseq) {
		if (deptseq == null) {
			return 1;
		}
		try {
			// Trimmed first, so " 3" sorts as 3, while "" and "a" both sort as 0.
			return Integer.parseInt(deptseq.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
