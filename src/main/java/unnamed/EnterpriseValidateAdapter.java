/*
 * Lists enterprises with a name, an edit icon and a validation status. Status codes 0 to 3 map to
 * a string and a text color. The edit icon opens the edit tree through ValidateEditClickListener,
 * which reads this adapter's context and networkChecker. Rows are recycled through a
 * ValidateViewHolder stored as the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class EnterpriseValidateAdapter extends BaseAdapter {
    /**
     * Enterprise.status is compared with these codes using equals, so it must be the exact string.
     */
    public static String STATUS_NO = "0";
    public static String STATUS_VALIDATING = "1";
    public static String STATUS_PASS = "2";
    public static String STATUS_UNPASS = "3";
    public Context context;
    public ArrayList<Enterprise> items;
    /**
     * Built once from the context and read by each edit-icon listener to decide whether to open
     * the editor.
     */
    NetworkChecker networkChecker;

    static class ValidateViewHolder {
        TextView nameView;
        ImageView editIcon;
        TextView statusView;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public EnterpriseValidateAdapter(Context context, ArrayList<Enterprise> items) {
        this.context = context;
        this.items = items;
        this.networkChecker = new NetworkChecker(this.context);
    }

    @Override
    public int getCount() {
        if (null == this.items) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    public Enterprise getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Enterprise item = items.get(position);
        ValidateViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.enter_validate_list_item, null);
            viewHolder = new ValidateViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.enterpriseName);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.validateStatus);
            viewHolder.editIcon = (ImageView) convertView.findViewById(R.id.editIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ValidateViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(item.name);
        // The edit icon is shown only when authority is exactly "1". INVISIBLE keeps its space, so
        // rows stay aligned.
        if ("1".equals(item.authority)) {
            viewHolder.editIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.editIcon.setVisibility(View.INVISIBLE);
        }
        // The listener is rebound on every row, so a recycled icon always targets the row's
        // current enterprise.
        viewHolder.editIcon.setOnClickListener(new ValidateEditClickListener(this, item));
        // Only the pass status uses the resource color; the other three are red. A status outside
        // the four codes matches no branch, so the text and color stay as they were last set on
        // this view.
        if (STATUS_PASS.equals(item.status)) {
            viewHolder.statusView.setText(context.getString(R.string.enter_validate_pass));
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.reg_enterprise_status_color));
        } else if (STATUS_UNPASS.equals(item.status)) {
            viewHolder.statusView.setText(context.getString(R.string.enter_validate_unpass));
            viewHolder.statusView.setTextColor(Color.RED);
        } else if (STATUS_NO.equals(item.status)) {
            viewHolder.statusView.setText(context.getString(R.string.enter_validate_no));
            viewHolder.statusView.setTextColor(Color.RED);
        } else if (STATUS_VALIDATING.equals(item.status)) {
            viewHolder.statusView.setText(context.getString(R.string.enter_validateing));
            viewHolder.statusView.setTextColor(Color.RED);
        }
        return convertView;
    }
}
