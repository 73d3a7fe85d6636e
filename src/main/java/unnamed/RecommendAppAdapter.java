package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AppsRecommendData;

import java.util.ArrayList;

/**
 * The recommended apps of the app centre, one row each: logo, name and remark.
 */
public class RecommendAppAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppsRecommendData> apps;

    public RecommendAppAdapter(Context context, ArrayList<AppsRecommendData> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The status button, progress bar and rating are hidden only when a row is inflated.
        // Nothing shows them again, so recycled rows keep them hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.moreapp_item, parent, false);
            convertView.findViewById(R.id.moreapp_status_btn).setVisibility(View.GONE);
            convertView.findViewById(R.id.downloadPB).setVisibility(View.GONE);
            convertView.findViewById(R.id.moreapp_rating).setVisibility(View.GONE);
        }
        AppsRecommendData app = apps.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.moreapp_head);
        ((TextView) convertView.findViewById(R.id.moreapp_name)).setText(app.name);
        ((TextView) convertView.findViewById(R.id.moreapp_desc)).setText(app.remark);
        // The icon is set in both branches, because a recycled row would otherwise keep the
        // previous app's image. An empty logo URL shows the default directly.
        if (!StringUtils2.isEmpty(app.logourl)) {
            Glide.with(context).load(app.logourl).placeholder(R.drawable.app_default).into(icon);
        } else {
            icon.setImageResource(R.drawable.app_default);
        }
        return convertView;
    }
}
