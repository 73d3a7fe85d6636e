package unnamed;

/**
 * 最近联系人（current 表的一行），也用作短期保存的键值项
 */
public class CurrentContact {

    public String enterCode;
    public String empId;
    /** 最后联系时间 */
    public String lastTime;
    public String mobile;
    public String name;

    public String key;
    public String value;
    public String timestamp;
}
