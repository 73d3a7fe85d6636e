/*
 * Key for a group avatar that also carries the member list to draw; equality and hash still use
 * only contactId, so keys with different member lists match.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 群组信息
 * <p>
 */
public class GroupKey extends ContactKey {

    /**
     * May be null or empty, in which case GroupAvatarFetcher fills it in place.
     */
    public ArrayList<String> members; // 扩展成员变量

    public GroupKey(String key, ArrayList<String> members) {
        super(key);
        this.members = members;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupKey that = (GroupKey) o;

        return contactId.equals(that.contactId);
    }

    @Override
    public int hashCode() {
        return contactId.hashCode();
    }
}
