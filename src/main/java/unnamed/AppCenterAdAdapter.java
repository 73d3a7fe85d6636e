/*
 * Feeds ad images to a list-like view: each cell shows one AppAd image, loaded from its URL into a
 * local file or taken from a bundled placeholder, and gets an AdClickListener bound to its
 * position. The items list and context are package-visible so that AdClickListener can read them
 * when a tap happens.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class AppCenterAdAdapter extends BaseAdapter {

    ArrayList<AppAd> items;
    Context context;
    private LayoutInflater inflater;

    public AppCenterAdAdapter(Context context, ArrayList<AppAd> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list reports Integer.MAX_VALUE cells and an empty list reports one, so the view
        // always has at least one cell to show the placeholder in.
        return items == null ? Integer.MAX_VALUE : items.size() == 0 ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list every position yields an empty string instead of an ad.
        return items != null ? items.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView adImage;
    }

    private static final int[] defaultImages = new int[]{
            R.drawable.appcenter_ad
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_appcenter_ad, null);
            holder = new ViewHolder();
            holder.adImage = convertView.findViewById(R.id.image_ad_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only a non-null, non-empty list reaches the branch below.
        if (items != null && (items == null || items.size() != 0)) {
            // 载入成功设置图片
            String url = items.get(position).url;

            if (url != null && url.lastIndexOf("/") != -1) {
                // The local file name is the text after the last slash, e.g. "a/b/c.png" gives
                // "c.png", which is stored under AppConstants.imageDir.
                String fileName = url.substring(url.lastIndexOf("/") + "/".length());
                AvatarLoader.loadAvatar(url, AppConstants.imageDir.concat(fileName),
                        R.drawable.appcenter_ad, holder.adImage);
            } else {
                holder.adImage.setImageResource(R.drawable.appcenter_ad);
            }
            holder.adImage.setOnClickListener(new AdClickListener(this, position));
        } else {// 载入失败时图片显示为加载失败图片
            holder.adImage.setImageResource(defaultImages[0]);
        }
        return convertView;
    }
}
