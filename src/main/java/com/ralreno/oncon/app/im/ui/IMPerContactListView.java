/*
 * List view for the contact list that holds an IndexedContactAdapter.IndexMarker through a getter
 * and setter and keeps the context it was created with; its only constructor takes attributes, the
 * form used when the view is inflated from a layout.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.IndexedContactAdapter;

/**
 * 联系人列表
 */
public class IMPerContactListView extends ListView {

    private Context context;

    /**
     * 选中状态变化监听
     */
    private IndexedContactAdapter.IndexMarker checkChangedListener;

    public IndexedContactAdapter.IndexMarker getmOnCheckChangedListener() {
        return this.checkChangedListener;
    }

    public void setmOnCheckChangedListener(
            IndexedContactAdapter.IndexMarker l) {
        this.checkChangedListener = l;
    }

    public IMPerContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}
