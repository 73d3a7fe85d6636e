/*
 * Base for abilities bound to an activity. The constructor stores the activity and then calls
 * initDatabase and initPreferences. Subclass field initializers would run after these calls and
 * overwrite what they set.
 */
package com.ralreno.onloc.ability;

import com.ralreno.onloc.activity.BaseActivity;

public abstract class BaseAbility {

    protected BaseActivity mActivity;

    public BaseAbility(BaseActivity activity) {
        mActivity = activity;
        initDatabase();
        initPreferences();
    }

    /**
     * 初始化数据库
     */
    public abstract void initDatabase();

    /**
     * 初始化配置
     */
    public abstract void initPreferences();

    /**
     * Activity销毁时调用
     */
    public abstract void onDestroy();

}
