/*
 * Orders ContactGroup items ascending by sortOrder, and equal orders compare as 0.
 */
package unnamed;

import java.util.Comparator;

class ContactSortComparator implements Comparator<Object> {
    
    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments are cast, so any element that is not a ContactGroup throws
        // ClassCastException; for example, sortOrder 3 against 5 returns -1.
        ContactGroup a = (ContactGroup)object1;
        ContactGroup b = (ContactGroup)object2;
        int ret = 0;
        if (a.sortOrder > b.sortOrder){
            ret = 1;
        } else if (a.sortOrder < b.sortOrder) {
            ret = -1;
        }
        return ret;
    }

    final OrganizationFragment fragment;

    ContactSortComparator(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
