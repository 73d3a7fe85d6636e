/*
 * Backs the alphabetical phone-book list in the chooser. Each row shows a contact's name, head
 * image and a check mark, and a letter header where the first letter of sortKey changes from the
 * row before. The check mark is read from the shared selectedMap, keyed by mobile. Every row uses
 * one ChooserItemClickListener, which finds the tapped item through the position kept in the row's
 * view holder and posts to handler. getView calls selectedMap.containsKey without a null check, so
 * setSelectedMap has to run before rows are bound.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.HashMap;
import java.util.List;

public class ChooserAdapter extends BaseAdapter
{
    Handler handler;
    List<PhoneBookContact> list;
    HashMap<String, Object> selectedMap;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    /**
     * Maps each distinct sortKey to the position where it first occurs; it is built only in the
     * constructor.
     */
    private HashMap<String, Integer> indexMap;
    /**
     * Same length as list; it holds a key only at that key's first position and null everywhere
     * else.
     */
    private String[] sectionLetters;

    public void setSelectedMap(HashMap<String, Object> selectedMap)
    {
        this.selectedMap = selectedMap;
    }

    public HashMap<String, Integer> getIndexMap()
    {
        return indexMap;
    }

    public List<PhoneBookContact> getList()
    {
        return list;
    }

    /**
     * Replaces the list without rebuilding indexMap or notifying observers.
     */
    public void setList(List<PhoneBookContact> list)
    {
        this.list = list;
    }

    /**
     * Example: sortKeys ["A","A","B"] give indexMap {A:0, B:2} and sectionLetters ["A", null,
     * "B"]. The whole sortKey is the key here, while getView compares only first letters.
     */
    private void buildIndex()
    {
        indexMap = new HashMap<String, Integer>();
        sectionLetters = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            String key = list.get(i).sortKey;
            if (!indexMap.containsKey(key))
            {
                indexMap.put(key, i);
                sectionLetters[i] = key;
            }
        }
    }

    private void initClickListener()
    {
        clickListener = new ChooserItemClickListener(this);
    }

    public ChooserAdapter(Context context, List<PhoneBookContact> list, Handler handler)
    {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.handler = handler;
        buildIndex();
        initClickListener();
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ChooserViewHolder holder = null;

        PhoneBookContact item = list.get(position);
        // A new row is inflated and its child views are cached in a holder set as the tag; a
        // recycled row reuses its holder.
        if (view == null)
        {
            view = inflater.inflate(R.layout.choose_list_item, null);
            holder = new ChooserViewHolder();
            holder.indexLayout = (RelativeLayout) view.findViewById(R.id.indexLayout);
            holder.firstCharHint = (TextView) view.findViewById(R.id.text_first_char_hint);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            holder.checkIcon = (ImageView) view.findViewById(R.id.addgroup_chooser);
            holder.headIcon = (HeadImageView) view.findViewById(R.id.addgroup_icon);
            view.setTag(holder);
        }
        else
        {
            holder = (ChooserViewHolder) view.getTag();
        }
        // Saved on the holder because the click listener is shared and needs it to find the tapped
        // item.
        holder.position = position;

        // show the letter header only where the first letter changes
        int lastPosition = position - 1;
        // At position 0 the previous letter is a space, so the first row gets a header unless its
        // sortKey starts with a space.
        char lastFirstChar = ' ';
        if (lastPosition >= 0)
        {
            PhoneBookContact last = list.get(lastPosition);
            lastFirstChar = last.sortKey.charAt(0);
        }
        // Requires a non-empty sortKey. Example: "adam", "Bob", "bill" give headers at 0 ('A') and
        // 1 ('B'), and none at 2, since 'b' uppercases to 'B'.
        char firstChar = item.sortKey.charAt(0);
        char lastCapital = Character.toUpperCase(lastFirstChar);
        char capital = Character.toUpperCase(firstChar);
        if (capital != lastCapital)
        {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.firstCharHint.setText(String.valueOf(capital));
        }
        else
        {
            holder.indexLayout.setVisibility(View.GONE);
        }

        holder.contentView.setText(item.name);
        holder.headIcon.setMobile(item.mobile);
        // The check mark is set from the map on every bind, so a recycled row does not keep the
        // previous row's state.
        if (selectedMap.containsKey(item.mobile))
        {
            holder.checkIcon.setImageResource(R.drawable.btn_check_on_normal);
        }
        else
        {
            holder.checkIcon.setImageResource(R.drawable.btn_check_off_normal);
        }

        view.setOnClickListener(clickListener);
        return view;
    }

    public static class ChooserViewHolder
    {
        public HeadImageView headIcon;
        RelativeLayout indexLayout;
        public TextView firstCharHint;
        public TextView contentView;
        public ImageView checkIcon;
        public int position;
    }

}
