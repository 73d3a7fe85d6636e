package unnamed;

/**
 * A view attribute that follows the skin: its name (src, background, text, textColor) and the
 * resource whose skinned value it takes.
 */
public class SkinAttr {
    public String attrName;
    /**
     * 0 means no resource; SkinInflaterFactory skips such attributes.
     */
    public int attrValueRefId;

    public SkinAttr(String attrName, int attrValueRefId) {
        this.attrName = attrName;
        this.attrValueRefId = attrValueRefId;
    }
}
