package unnamed;

/**
 * Plain key and value strings; both start as null.
 */
public class KeyValueItem {
	//键 
    public String key;
    //值
    public String value;
}
