package unnamed;

/**
 * One kind of backup kept in the user's storage: its name, the space it uses (in K), the time of
 * the last backup and its place in the list.
 */
public class StorageItem {
    public String name;
    public int size;
    public String backupTime;
    public String orderBy;
}
