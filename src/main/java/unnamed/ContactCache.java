package unnamed;

import android.content.Context;

/**
 * 号码对应的显示名（DisplayNameResolver），按号码缓存。
 */
public class ContactCache extends DisplayNameResolver {

    /** 系统消息会话的 id */
    public static final String systemThreadId = DisplayNameResolver.messageCenterNumber4;

    private static ContactCache instance;

    private ContactCache(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an Activity.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * The first caller's context is the one used; contexts passed later are ignored.
     */
    public static synchronized ContactCache getInstance(Context context) {
        if (instance == null) {
            instance = new ContactCache(context);
        }
        return instance;
    }

    public String getName(String number) {
        return getDisplayName(number);
    }

    public String getNameByMobile(String mobile) {
        return getDisplayName(mobile);
    }

    /** 群成员的昵称（显示名） */
    public String getNickName(String number) {
        return getDisplayName(number);
    }

    public String getContactName(String number) {
        return getDisplayName(number);
    }

    /** 群里成员的显示名（群内没有单独昵称，同联系人显示名） */
    public String getGroupMemberName(String number, String groupId) {
        // groupId is not used; the name is the same as outside the group.
        return getDisplayName(number);
    }
}
