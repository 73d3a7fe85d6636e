/*
 * Feeds a list of Department objects to a list widget, one text row per department showing its
 * deptName. The list can be swapped through setDepartments, and getView reuses row views through a
 * ViewHolder stored in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class DepartmentAdapter extends BaseAdapter {

    Context context;

    /**
     * Overwritten on every getView call, so it holds the department bound most recently, not a
     * selection.
     */
    Department currentDepartment;
    ArrayList<Department> departments;
    /**
     * Replaces the backing list without notifying observers; the change appears once the owner
     * refreshes the list.
     */
    public void setDepartments(ArrayList<Department> departments){
        this.departments = departments;
    }
    public DepartmentAdapter(Context context, ArrayList<Department> departments){
        this.context = context;
        this.departments = departments;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the widget shows no rows.
        return this.departments != null? this.departments.size():0;
    }
    @Override
    public Object getItem(int position) {
        return  this.departments != null? this.departments.get(position):null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_department_item,null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.dep_name);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        this.currentDepartment = this.departments.get(position);
        String name = this.currentDepartment.deptName;
        // A department whose name is exactly "zs" shows the department_directly_person string
        // resource instead of its own name.
        if("zs".equals(name)) {
            holder.nameView.setText(R.string.department_directly_person);
        } else {
            holder.nameView.setText(name);
        }
        return convertView;
    }
    static class ViewHolder{
        TextView nameView;
    }
}
