/*
 * Keeps one shared set of selected entries, keyed by ID in insertion order, and notifies
 * registered listeners after each change. getInstance creates the instance on its first call and
 * returns the same one afterwards. Listeners get no arguments, so they must read the state back
 * through getMembers or getMemberCount.
 */
package com.ralreno.onloc.entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomerChooserData {

    /** 本类的实例 */
    private static CustomerChooserData instance = null;
    /** 保存的已选中的联系人  Key:联系人的号码 */
    private LinkedHashMap<String, Object> mSelectedMembers = null;
    /** 预处理监听 */
    private ArrayList<OnContactChooserDataChangedListener> mListeners = null;

    /** 通过联系人页面跳转 */
    public static final int SEARCH_CHOOSER_ADDMEMBER  = 3009;
    /** 通过联系人删除按钮跳转 */
    public static final int SEARCH_CHOOSER_SUBMEMBER   = 3010;

    public static CustomerChooserData getInstance() {
        if ( instance == null ) {
            instance = new CustomerChooserData();
        }
        return instance;
    }

    private CustomerChooserData() {
        mSelectedMembers = new LinkedHashMap<String, Object>();
        mListeners = new ArrayList<OnContactChooserDataChangedListener>();
    }

    /**
     * 添加联系人
     */
    public void addMember( String id, Object obj ) {

    	// A null ID or one already present is ignored without notifying listeners, so the first
    	// object stored under an ID is kept.
    	if ( id == null || mSelectedMembers.containsKey( id ) ) {
    		return;
    	}

        mSelectedMembers.put( id, obj );

        //触发事件
        for ( OnContactChooserDataChangedListener listener : mListeners ) {
            listener.onDataChanged();
        }
    }

    /**
     * Each JobPlanInfo is keyed by its customer telephone via addMember, so entries with a null or
     * repeated telephone are skipped and listeners fire once per entry actually added; a null list
     * does nothing.
     */
    public void addArrayList( ArrayList<JobPlanInfo> _list ) {

        if(_list == null){
            return;
        }

        for (JobPlanInfo info : _list) {
            String id = info.getCustomer_tel();
            addMember( id, info );
        }
    }
    /**
     * 删除联系人
     */
    public int removeMember( String id ) {

    	// Returns -1 without notifying when the ID is null or not selected.
    	if ( id == null || ! mSelectedMembers.containsKey( id ) ) {
            return -1;
        }

        // Counts the key's position in insertion order before removal: with keys A, B, C, removing
        // B returns 1. The break right after remove keeps the loop from advancing over a modified
        // map, which would throw ConcurrentModificationException.
        int index = 0;
        for ( Object key : mSelectedMembers.keySet() ) {

            if ( key.equals( id ) ) {
            	mSelectedMembers.remove( id );
            	break;
            }
            index++;
        }

        //触发事件
        for ( OnContactChooserDataChangedListener listener : mListeners ) {
            listener.onDataChanged();
        }

        return index;
    }

    /**
     * 清除已选中数据
     */
    public void removeAllMembers() {
    	mSelectedMembers.clear();

        //触发事件
        for ( OnContactChooserDataChangedListener listener : mListeners ) {
            listener.onDataChanged();
        }
    }

    /**
     * 获取已选中的联系人数量
     */
    public int getMemberCount() {
        return mSelectedMembers.size();
    }

    /**
     * 获取所有的联系人
     */
    public HashMap<String, Object> getMembers() {
        // Returns the internal map itself, so changes made through it bypass the duplicate check
        // and notify no listener.
        return mSelectedMembers;
    }

    /**
     * 是否已选中
     */
    public boolean isSelected(final String id ) {
      return id != null && mSelectedMembers.containsKey(id);
    }

    /**
     * 增加监听
     */
    public void addOnIMContactChooserDataChangedListener( final OnContactChooserDataChangedListener listener ) {
        // The same listener may be added twice and is then notified twice; removal drops only one
        // occurrence.
        mListeners.add( listener );
    }

    /**
     * 删除监听
     */
    public void removeOnIMContactChooserDataChangedListener( final OnContactChooserDataChangedListener listener ) {
        mListeners.remove( listener );
    }

    /**
     * 删除所有监听器
     */
    public void clearOnIMContactChooserDataChangedListener() {
        mListeners.clear();
    }

    /**
     * 删除所有
     */
    public void clear() {
        // Members are cleared before listeners are dropped, so current listeners still receive
        // this last change.
        removeAllMembers();
        clearOnIMContactChooserDataChangedListener();
    }

    /**
     * 监听
     */
    public interface OnContactChooserDataChangedListener {
        public void onDataChanged();
    }
}
