package unnamed;

/**
 * 按字母索引的列表中的一行：索引标题行（data 为 null）或一条数据
 */
public class IndexItem<T> {

    private final String index;
    private final T data;

    public IndexItem(String index, T data) {
        this.index = index;
        this.data = data;
    }

    /** 索引字母（A–Z 或 #） */
    public String getIndex() {
        return index;
    }

    public T getData() {
        return data;
    }

    /**
     * A row is a title exactly when its data is null.
     */
    public boolean isTitle() {
        return data == null;
    }
}
