/*
 * Base for fragments that track a search flag and must reset search on back.
 */
package com.ralreno.oncon.activity;

public abstract class DealOnBackBaseFragment extends BaseFragment {
    public boolean searchActive = false;

    /**
     * 返回键点击，重置数据列表至没有搜索条件的状态
     */
    public abstract void resetSearch();
}
