/*
 * Shows a list of language text pairs, displaying each pair's first value and a check icon on the
 * single selected row. The selection is only an index set by setSelectedPosition. The adapter does
 * not refresh itself, so callers must notify the data-set change after setting it.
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

public class LanguageListAdapter extends BaseAdapter{
	
	private ArrayList<TextPair> languages;
	private Context context;
	
	/**
	 * Defaults to 0, so the first row shows as checked until another position is set.
	 */
	private int selectedPosition;

	public LanguageListAdapter(Context ctx, ArrayList<TextPair> languages){
		super();
		this.context = ctx;
		this.languages = languages;
	}
	
	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.language_list_item, null);
			holder = new LanguageViewHolder();			
			holder.nameView =  (TextView) convertView.findViewById(R.id.language_full_name);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.choose_img);

			convertView.setTag(holder);
		} else {
			holder = (LanguageViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(languages.get(position).first);
		
		// Both branches set the visibility because a recycled row may still show the check from
		// another position.
		if(selectedPosition == position)
			holder.checkIcon.setVisibility(View.VISIBLE);
		else
			holder.checkIcon.setVisibility(View.GONE);
		
		return convertView;
	}
	
	static class LanguageViewHolder{
		TextView nameView;
		ImageView checkIcon;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
