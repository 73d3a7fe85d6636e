package unnamed;

import java.util.Comparator;

/**
 * 成员行 {id, 显示名, 拼音, 索引字母} 按拼音排序（比较首字母，再比较整个拼音）
 */
public class PinyinComparator implements Comparator<String[]> {

    @Override
    public int compare(String[] a, String[] b) {
        // Index 2 must be a non-empty pinyin; the first letters are compared ignoring case.
        char ca = Character.toLowerCase(a[2].charAt(0));
        char cb = Character.toLowerCase(b[2].charAt(0));
        if (ca != cb) {
            return ca - cb;
        }
        return a[2].compareToIgnoreCase(b[2]);
    }
}
