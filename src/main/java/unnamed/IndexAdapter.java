package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音首字母分组的列表：每组前有一行索引标题。子类给出每条数据的名称和两种行的视图。
 */
public abstract class IndexAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types: an index title row and a data row.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;

    /**
     * 数据分组完成后回调
     */
    public interface IndexDataCallback<T> {
        void onFinished(List<IndexItem<T>> items);
    }

    /**
     * 点击数据行
     */
    public interface IndexClickListener<T> {
        /**
         * @param section  所在分组的序号
         * @param position 在分组中的位置
         */
        void onItemClick(View view, int section, int position, T item);
    }

    protected final Context context;

    private final List<IndexItem<T>> items = new ArrayList<IndexItem<T>>();

    private IndexClickListener<T> clickListener;

    public IndexAdapter(Context context) {
        this.context = context;
    }

    /** 按此名称的拼音首字母分组、排序 */
    protected abstract String getIndexName(T item);

    protected abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    protected abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String index);

    protected abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T item);

    /**
     * 换一组数据：按拼音排序并分组，刷新列表后回调
     */
    public void setData(List<T> data, IndexDataCallback<T> callback) {
        // The input is copied, so the caller's list is never reordered. A null data list throws
        // here.
        final List<T> sorted = new ArrayList<T>(data);
        final List<String> pinyins = new ArrayList<String>();
        for (T t : sorted) {
            // Pinyin is computed once per item, not on every comparison.
            pinyins.add(PinyinUtil.toPinyin(getIndexName(t)));
        }
        // Indices are sorted instead of items, so each item stays paired with its pinyin.
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < sorted.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                String la = indexOf(pinyins.get(a));
                String lb = indexOf(pinyins.get(b));
                // Items sort first by letter with "#" last, then by full pinyin within a letter.
                // For example, "zhao" (Z) comes before "123" (#).
                if (!la.equals(lb)) {
                    // "#" 排在最后
                    return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
                }
                return pinyins.get(a).compareTo(pinyins.get(b));
            }
        });
        // Because the order is grouped by letter, a title row is added only when the letter
        // changes, giving each letter exactly one title.
        items.clear();
        String last = null;
        for (Integer i : order) {
            String index = indexOf(pinyins.get(i));
            if (!index.equals(last)) {
                // Title rows carry null data, which is how IndexItem tells them apart. A null
                // element in data would likewise read as a title.
                items.add(new IndexItem<T>(index, null));
                last = index;
            }
            items.add(new IndexItem<T>(index, sorted.get(i)));
        }
        notifyDataSetChanged();
        if (callback != null) {
            // The callback gets a copy; changing it leaves the adapter's rows alone.
            callback.onFinished(new ArrayList<IndexItem<T>>(items));
        }
    }

    private static String indexOf(String pinyin) {
        // Null or empty pinyin, or one starting with a non-letter, goes under "#". For example,
        // "li" gives "L" and "3com" gives "#".
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public void setOnItemClickListener(IndexClickListener<T> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? onCreateTitleViewHolder(parent) : onCreateContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final IndexItem<T> item = items.get(position);
        if (item.isTitle()) {
            onBindTitleViewHolder(holder, item.getIndex());
            return;
        }
        onBindContentViewHolder(holder, item.getData());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener == null) {
                    return;
                }
                // The position is read at click time, since rows may have moved since binding. For
                // rows [A, a1, a2, B, b1], a2 gives section 0, position 1, and b1 gives section 1,
                // position 0. A NO_POSITION (-1) click gives section -1.
                int pos = holder.getAdapterPosition();
                int section = -1;
                int inSection = 0;
                for (int i = 0; i <= pos && i < items.size(); i++) {
                    if (items.get(i).isTitle()) {
                        section++;
                        inSection = 0;
                    } else if (i < pos) {
                        inSection++;
                    }
                }
                // The item passed is the one bound to this holder, not the row now at pos.
                clickListener.onItemClick(v, section, inSection, item.getData());
            }
        });
    }
}
