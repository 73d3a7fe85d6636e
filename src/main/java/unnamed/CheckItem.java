/*
 * Holds one row's fixed label and its checked flag, which can change.
 */
package unnamed;

public class CheckItem {
    public final String label;
    public boolean checked;

    public CheckItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }
}
