/*
 * Serializable holder for the custom list of app groups on the More screen; the list starts as
 * null.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <pre>
 * Description: 更多界面自定义列表数据保存类，用于序列化
 * </pre>
 */

public class MoreCustomBean implements Serializable {

    public static final long serialVersionUID = 3821557366652906245L;

    public ArrayList<MoreFragmentAppGroupData> moreFragmentAppGroupDatas = null;
}
