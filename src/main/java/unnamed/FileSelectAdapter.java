/*
 * Lists files and directories from maps holding "name", "path" and "type" entries, reusing row
 * views through FileItemViewHolder. Each row gets its name plus a static icon chosen by type and
 * extension. Image files and APKs then ask AsyncImageLoader for a real icon. The callbacks write
 * that icon only while the row's icon tag still holds the requested path.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FileSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;

	public FileSelectAdapter(Context context,
			ArrayList<HashMap<String, Object>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are not reached for it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemViewHolder holder;
		// A new row inflates its layout and looks up its views once, then keeps them in the view's
		// tag for reuse.
		if (convertView == null) {
			holder = new FileItemViewHolder();
			convertView = inflater.inflate(R.layout.app_im_file_select_listitem, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_im_file_select_listitem_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.app_im_file_select_listitem_img);

			convertView.setTag(holder);
		} else {
			holder = (FileItemViewHolder) convertView.getTag();
		}

		HashMap<String, Object> item = items.get(position);
		holder.nameView.setText((String) item.get("name"));
		bindFileIcon(holder, item);

		return convertView;
	}

	private void bindFileIcon(FileItemViewHolder holder, HashMap<String, Object> item) {
		// The icon view carries the path its row shows now, for icons that load late.
		holder.iconView.setTag(item.get("path"));
		// Types are enum constants, so == compares them correctly; an item of neither type keeps
		// the new tag but gets no new image, so a recycled view keeps its old icon.
		if (FileType.DIR == item.get("type")) {
			holder.iconView.setImageResource(ChatMessageUtils.getFileIconRes("."));
		} else if(FileType.FILE == item.get("type")) {
			// The extension is lowercased so the icon lookup and the "apk" check ignore case.
			String ext = FileUtil2.getFileExtension((String)item.get("name")).toLowerCase();
			int iconRes  = ChatMessageUtils.getFileIconRes(ext);
			holder.iconView.setImageResource(iconRes);

			AsyncImageLoader il = AsyncImageLoader.getInstance();
			// Only an icon resolved to file_img starts an image load; otherwise only an "apk"
			// extension starts an APK icon load, and every other file keeps its static icon.
			if(R.drawable.file_img == iconRes){
				il.loadIcon((String) item.get("path"), new FileIconLoadCallback(this, holder), AsyncImageLoader.KIND_IMAGE_FILE);
			}else if("apk".equals(ext)){
				il.loadIcon((String) item.get("path"), new ApkIconLoadCallback(this, holder), AsyncImageLoader.KIND_APK);
			}
		}
	}

	static class FileItemViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}

	public static enum FileType {
		DIR, FILE
	}
}
