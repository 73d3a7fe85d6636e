/*
 * Shows a list of app versions, one row per AppVersionInfo with its version, update time and
 * description; rows reuse inflated views through a ViewHolder kept in the view's tag.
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

public class AppVersionAdapter extends BaseAdapter {

    private ArrayList<AppVersionInfo> versions;
    private Context context;

    public AppVersionAdapter(Context context,
                             ArrayList<AppVersionInfo> versions) {
        this.context = context;
        this.versions = versions;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return versions.size();
    }

    @Override
    public Object getItem(int position) {
        return versions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the three text views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView versionView;
        TextView updateTimeView;
        TextView descView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.appversion_item, null);
            holder = new ViewHolder();

            holder.versionView = convertView.findViewById(R.id.app_version_tv);
            holder.updateTimeView = convertView
                    .findViewById(R.id.app_version_updatetime);
            holder.descView = convertView.findViewById(R.id.app_version_des);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This keyed tag is stored apart from the plain tag holding the ViewHolder, and is
        // rewritten on every bind so a recycled row reports its current position.
        convertView.setTag(R.id.tag_position, position);

        AppVersionInfo appVersionInfo = versions.get(position);

        // Each field goes through nullToEmpty, so the text views always receive a string even when
        // the info has no value.
        holder.versionView.setText(StringUtils2
                .nullToEmpty(appVersionInfo.version));
        holder.updateTimeView.setText(StringUtils2
                .nullToEmpty(appVersionInfo.updateTime));
        holder.descView.setText(StringUtils2.nullToEmpty(appVersionInfo.desc));

        return convertView;
    }
}
