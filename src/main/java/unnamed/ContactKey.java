/*
 * Model key naming one contact's avatar; equality and hash use only contactId, so needsRefresh
 * never affects matching, and contactId must be non-null for either call.
 */
package unnamed;

/**
 * 获取一个联系人的头像卡罗
 * <p>
 */
public class ContactKey {
    public boolean needsRefresh = false;
    public String contactId;

    public ContactKey(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactKey that = (ContactKey) o;

        return contactId.equals(that.contactId);
    }

    @Override
    public int hashCode() {
        return contactId.hashCode();
    }
}
