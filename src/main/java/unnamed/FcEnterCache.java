package unnamed;

import com.ralreno.oncon.data.CompanyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选图界面与调用方之间共享的选择结果：选中的图片（一个列表，几个名字）、正在编辑的图片、
 * 选图的来源，以及朋友圈可见范围里选中的企业。
 */
public class FcEnterCache {

    /** 选中的图片 */
    public static final List<FcImageItem> selectedItems = new ArrayList<FcImageItem>();
    /**
     * All these names refer to the one list, so adding or clearing through any of them changes
     * them all.
     */
    public static final List<FcImageItem> images = selectedItems;
    public static final List<FcImageItem> items = selectedItems;
    public static final List<FcImageItem> entries = selectedItems;
    public static final List<FcImageItem> cachedItems = selectedItems;

    /** 朋友圈可见范围：企业编码 → 企业 */
    public static final HashMap<String, CompanyData> selectedEnters = new HashMap<String, CompanyData>();

    /** 正在编辑的图片 */
    public static String currentPath = "";
    /** 发朋友圈时已写的文字 */
    public static String content = "";
    /** 选图的来源界面 */
    public static String channel = "";
    public static String source = "";

    /**
     * Every getter returns that shared list itself, not a copy.
     */
    public static List<FcImageItem> getSelectedItems() {
        return selectedItems;
    }

    public static List<FcImageItem> getSelectedImages() {
        return selectedItems;
    }

    public static List<FcImageItem> getSelected() {
        return selectedItems;
    }

    public static List<FcImageItem> getImages() {
        return selectedItems;
    }

    public static List<FcImageItem> getList() {
        return selectedItems;
    }

    /** 开始新的一次选图 */
    public static void init() {
        // Keeps the chosen enterprises, text, channel and source; only reset clears those too.
        selectedItems.clear();
        currentPath = "";
    }

    /** 选图结束后清掉 */
    public static void reset() {
        // Clears everything init clears, plus the enterprises and the text fields.
        selectedItems.clear();
        selectedEnters.clear();
        currentPath = "";
        content = "";
        channel = "";
        source = "";
    }
}
