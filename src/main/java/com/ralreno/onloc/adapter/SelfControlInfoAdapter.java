/*
 * Lists BaseSelfControlInfoEntry items by returning each entry's own view, ignoring convertView,
 * so every row's view comes from its entry.
 */
package com.ralreno.onloc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;

public class SelfControlInfoAdapter extends ArrayListAdapter<BaseSelfControlInfoEntry>{

    public SelfControlInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        return mList.get(position).getView();
    }

}
