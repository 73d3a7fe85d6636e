package unnamed;

/**
 * 红包（本地红包表的一行）
 */
public class LuckyPacketItem {

    /** 红包类型（coupon_type） */
    public static final String TYPE_SPECIAL = "1";
    /**
     * Transfer type; PERSON_TRANSFER_TYPE holds this same value.
     */
    public static final String TYPE_TRANSFER = "2";
    /** 个人转账的类型与子类型 */
    public static final String PERSON_TRANSFER_TYPE = TYPE_TRANSFER;
    public static final String PERSON_TRANSFER_SUB_TYPE = "1";

    /**
     * In a lookup item, sender stays null until a table fills it in.
     */
    public String couponId;
    public String sender;
    public String couponType;
    /** 超时时间 */
    public String expireTime;
}
