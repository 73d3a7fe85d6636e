/*
 * Expands or collapses one row of the flat tree list in EnterpriseEditTreeActivity. treeItems
 * holds the visible nodes in display order, each with a level and an expanded flag. A click on row
 * i either removes that row's visible descendants or inserts its children after it. The shared
 * adapter is then told to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

import java.util.ArrayList;

public class TreeItemClickListener implements AdapterView.OnItemClickListener {
    final EnterpriseEditTreeActivity activity;

    public TreeItemClickListener(EnterpriseEditTreeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i,
            long l) {
        RegDepartment dept = activity.treeItems.get(i);
        if (dept.expanded) {
            // collapse: drop every following item nested deeper than this one
            dept.expanded = false;
            // depttemp is the same object as dept, read again from the list.
            RegDepartment depttemp = activity.treeItems.get(i);
            ArrayList<RegDepartment> list = new ArrayList<RegDepartment>();
            // Descendants are the run of following rows with a greater level; the scan stops at
            // the first row at the same or a lower level. Example: with levels [1,2,3,1], a click
            // on row 0 removes rows 1 and 2 and stops at row 3.
            for (int j = i + 1; j < activity.treeItems.size(); j++) {
                if (depttemp.level < activity.treeItems.get(j).level) {
                    list.add(activity.treeItems.get(j));
                } else {
                    break;
                }
            }
            activity.treeItems.removeAll(list);
            EnterpriseEditTreeActivity.getTreeAdapter(activity).notifyDataSetChanged();
        } else {
            // expand: insert the direct children right after this item
            dept.expanded = true;
            ArrayList<RegDepartment> list = new ArrayList<RegDepartment>();
            // Employees are added first and sub-departments second; both are queried by
            // enterpriseId and this node's id.
            list.addAll(activity.employeeStore.queryEmployees(activity.enterpriseId, dept.id));
            list.addAll(activity.deptStore.findByEnterCodeAndPid(activity.enterpriseId, dept.id));
            int k = 1;
            for (int j = 0; j < list.size(); j++) {
                RegDepartment child = list.get(j);
                // Each inserted child starts collapsed, so its first click expands it.
                child.expanded = false;
                // Because k starts at 1, children land at i+1, i+2 and so on in query order; three
                // children fill rows i+1 to i+3.
                activity.treeItems.add(i + k, child);
                k++;
            }
            EnterpriseEditTreeActivity.getTreeAdapter(activity).notifyDataSetChanged();
        }

    }
}
