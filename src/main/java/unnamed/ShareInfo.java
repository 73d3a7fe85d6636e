package unnamed;

/**
 * Plain record of a shared item's id, name, url and type strings.
 */
public class ShareInfo {

    public String id;
    public String name;
    public String url;
    public String type;
}
