/*
 * Mutable holder for one text value, null until setText is called.
 */
package unnamed;

public class ResultHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
