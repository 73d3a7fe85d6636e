/*
 * Lists country entries made of a name, then "+" and a dialing code, grouped under letter headers,
 * and returns the picked entry to the calling activity. buildIndex maps each uppercase first
 * pinyin letter to the index of its first entry, for a letter index. getView shows a header
 * whenever an entry's first letter differs from the one before it, so the list must be sorted by
 * pinyin for the groups to come out right. Taps go to one shared CountryPickClickListener, which
 * reads the row index from the view's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.HashMap;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {
    /**
     * Maps an uppercase first letter to the index of the first entry that starts with it. It is
     * rebuilt whenever the list is set.
     */
    private HashMap<String, Integer> indexMap;
    /**
     * Static, so all instances share it and the last one to build its index replaces it. Only the
     * slots that start a letter group are filled, with that entry's full pinyin; all others stay
     * null.
     */
    public static String[] letters;
    private View.OnClickListener clickListener;

    public HashMap<String, Integer> getIndexMap() {
        return indexMap;
    }

    List<String> countries;
    private LayoutInflater inflater;
    Activity activity;

    public void setCountries(List<String> countries) {
        this.countries = countries;
        buildIndex();
    }

    private void buildIndex() {
        indexMap = new HashMap<String, Integer>();
        letters = new String[countries.size()];
        String pinyinStr;
        String country;
        for (int i = 0; i < countries.size(); i++) {
            country = countries.get(i);
            // Empty names are skipped and never get an index entry.
            if (country.length() <= 0) {
                continue;
            }

            pinyinStr = PinyinUtil.toPinyin(country);
            // Example: if the pinyin of the entry at index 5 starts with "b", the key "B" maps to
            // 5, unless an earlier entry already claimed "B".
            String firstChar = String.valueOf(Character.toUpperCase(pinyinStr.charAt(0)));
            if (!indexMap.containsKey(firstChar)) {
                indexMap.put(firstChar, i);
                letters[i] = pinyinStr;
            }
        }
    }

    private void initClickListener() {
        clickListener = new CountryPickClickListener(this);
    }


    public CountryCodeAdapter(Activity activity, List<String> list) {
        this.inflater = LayoutInflater.from(activity);
        this.countries = list;
        this.activity = activity;
        buildIndex();
        initClickListener();
    }

    public int getCount() {
        // A null list counts as empty here, but buildIndex and getView both need a list that is
        // not null.
        return countries == null ? 0 : countries.size();
    }

    public Object getItem(int position) {
        return countries.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public static class CountryViewHolder {
        RelativeLayout countryLayout;
        RelativeLayout indexLayout;
        TextView indexView;
        TextView countryNameView;
        TextView countryCodeView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        String cc = this.countries.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.countrycode_list_item, null);
            holder = new CountryViewHolder();
            holder.countryLayout = (RelativeLayout) convertView.findViewById(R.id.countryLayout);
            holder.indexLayout = (RelativeLayout) convertView.findViewById(R.id.indexLayout);
            holder.indexView = (TextView) convertView.findViewById(R.id.charactorIndex);
            holder.countryNameView = (TextView) convertView.findViewById(R.id.countryName);

            holder.countryCodeView = (TextView) convertView.findViewById(R.id.countryCode);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        int lastPosition = position - 1;
        // Row 0 compares against a space, so it gets a header whenever its pinyin starts with a
        // letter.
        char lastFirstChar = ' ';
        if (lastPosition >= 0) {
            String lastCC = this.countries.get(lastPosition);
            // Only the first character is converted here, while buildIndex converts the whole
            // name; both then take the first character of the result.
            String pinyinStr = PinyinUtil.toPinyin(lastCC.substring(0, 1));
            lastFirstChar = pinyinStr.charAt(0);
        }
        String pinyinStr = PinyinUtil.toPinyin(cc.substring(0, 1));
        char firstChar = pinyinStr.charAt(0);
        lastFirstChar = Character.toUpperCase(lastFirstChar);
        firstChar = Character.toUpperCase(firstChar);
        if (firstChar != lastFirstChar) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.indexView.setText(String.valueOf(firstChar));
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }
        // Every entry must contain "+". The name is the text before it, and the code is the rest
        // with the "+" kept, so "Abc+12" shows "Abc" and "+12".
        int plusIndex = cc.indexOf("+");
        holder.countryNameView.setText(cc.substring(0, plusIndex));
        holder.countryCodeView.setText(cc.substring(plusIndex, cc.length()));

        // The position is stored on the view so the single shared listener knows which entry was
        // tapped.
        holder.countryLayout.setTag(R.id.tag_position, position);
        holder.countryLayout.setOnClickListener(clickListener);
        return convertView;
    }

}
