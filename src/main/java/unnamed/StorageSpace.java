package unnamed;

import java.util.ArrayList;

/**
 * The user's storage space on the server: total and free space (in K) and what each kind of
 * backup uses.
 */
public class StorageSpace {
    public int total;
    public int free;
    public ArrayList<StorageItem> items = new ArrayList<StorageItem>();
}
