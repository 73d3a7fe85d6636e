package unnamed;

import java.util.HashMap;

/**
 * The contacts picked in the contact chooser: their numbers (code) and names (text), each a
 * comma-separated list in the same order, and extra fields by name (headers).
 */
public class SelectionResult {
    /**
     * The fields are never null: the setters turn null into "" or into an empty map.
     */
    private String code = "";
    private String text = "";
    private HashMap headers = new HashMap();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public HashMap getHeaders() {
        // The map itself is returned, so changes to it change this result.
        return headers;
    }

    public void setHeaders(HashMap headers) {
        this.headers = headers == null ? new HashMap() : headers;
    }
}
