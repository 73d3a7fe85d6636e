package com.ralreno.oncon.widget.pagerecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged grid: the items are a list; each cell is inflated from the layout the
 * subclass names and bound with the item it shows now and the one the same item had before
 * (oldItem, oldItemPosition; null and -1 when it is new).
 */
public abstract class BasePageAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    private List<T> dataList = new ArrayList<T>();
    private List<T> oldList = new ArrayList<T>();

    public BasePageAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        oldList = dataList;
        // The list is copied, so later changes to the caller's list are not shown; the previous
        // list is kept for the next binds.
        dataList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public abstract int getItemLayoutId(int position);

    public abstract VH onCreateHolder(View view, int position);

    public abstract void onBindHolder(VH holder, int position, T oldItem, int oldItemPosition, T newItem);

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for another position and
        // onCreateViewHolder gets the position as viewType.
        return position;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return onCreateHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = dataList.get(position);
        // The item is looked up with equals in the list before the last setDataList; the first
        // equal item wins.
        int oldPosition = oldList.indexOf(item);
        onBindHolder(holder, position, oldPosition >= 0 ? oldList.get(oldPosition) : null, oldPosition, item);
    }
}
