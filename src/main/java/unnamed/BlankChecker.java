package unnamed;

/**
 * 空白文本判断
 */
public class BlankChecker {

    /**
     * @return null、空串或只有空白字符时为 true
     */
    public static boolean isBlank(String text) {
        // trim strips characters up to U+0020, so tabs and newlines count as blank, but the
        // full-width space U+3000 does not.
        return text == null || text.trim().length() == 0;
    }
}
