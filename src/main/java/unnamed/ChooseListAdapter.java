/*
 * Backs a selectable contact list. Each row shows a name, a head image by mobile number, and a
 * check icon whose state comes from SelectionManager. A row also shows a letter header when the
 * uppercased first letter of its sort key differs from the previous row's. One shared click
 * listener reads the row index from the view's tag and reports taps through the handler passed to
 * the constructor. The constructor also maps each sort key to its first position.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	ArrayList<ContactItem> items;

	private HashMap<String, Integer> indexMap;

	private String[] sortKeys;

	private View.OnClickListener itemClickListener;

	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * indexMap is built only in the constructor; replacing the list through setItems leaves it as
	 * it was.
	 */
	public HashMap<String, Integer> getIndexMap() {
		return indexMap;
	}

	public void setItems(ArrayList<ContactItem> items) {
		this.items = items;
	}

	// Maps each sort key to the first position it appears at
	private void buildIndex() {
		indexMap = new HashMap<String, Integer>();
		// sortKeys gets one slot per item, but only first-occurrence slots are filled and the rest
		// stay null. Keys are compared exactly, so "a" and "A" get separate entries.
		sortKeys = new String[items.size()];
		for (int i = 0; i < items.size(); ++i) {
			String key = items.get(i).sortKey;
			if (!indexMap.containsKey(key)) {
				indexMap.put(key, i);
				sortKeys[i] = key;
			}
		}
	}

	private void initItemClickListener() {
		this.itemClickListener = new ChooseItemClickListener(this);
	}

	public ChooseListAdapter(Context context, ArrayList<ContactItem> list,
			Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.handler = handler;

		buildIndex();
		initItemClickListener();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public ContactItem getItemAt(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactItem item = items.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.choose_list_item, null);

			holder = new ViewHolder();
			holder.firstCharHint = (TextView) convertView
					.findViewById(R.id.text_first_char_hint);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.addgroup_chooser);
			holder.icon = (HeadImageView) convertView
					.findViewById(R.id.addgroup_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.position = position;

		// Position 0 is compared against a space, so the first row shows a header unless its sort
		// key starts with a space. For the keys "apple", "Bob" and "bert", the rows show A, then
		// B, then no header.
		char lc = ' ';
		if (position - 1 >= 0) {
			lc = items.get(position - 1).sortKey.charAt(0);
		}
		// sortKey must be non-empty, because charAt(0) throws on an empty key.
		char cc = item.sortKey.charAt(0);

		lc = Character.toUpperCase(lc);
		cc = Character.toUpperCase(cc);

		if (cc != lc) {
			holder.firstCharHint.setVisibility(View.VISIBLE);
			holder.firstCharHint.setText(String.valueOf(cc));
		} else {
			holder.firstCharHint.setVisibility(View.GONE);
		}

		holder.content.setText(item.name);

		holder.icon.setMobile(item.mobile);

		if (SelectionManager.getInstance().isSelected(item.mobile))
			holder.checkIcon.setImageResource(R.drawable.btn_check_on_normal);
		else
			holder.checkIcon.setImageResource(R.drawable.btn_check_off_normal);

		convertView.setOnClickListener(itemClickListener);

		return convertView;
	}

	public static class ViewHolder {
		public TextView firstCharHint;
		public TextView content;
		public HeadImageView icon;
		public ImageView checkIcon;
		public int position;
	}

	Handler handler;

}
