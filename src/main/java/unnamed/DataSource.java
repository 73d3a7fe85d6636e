package unnamed;

/**
 * 数据源
 */
public interface DataSource<T> {

    /**
     * 获取数据
     */
    T get();

    /**
     * 更新数据集
     */
    void refresh();

    /**
     * 获取数据集大小
     */
    int size();
}
