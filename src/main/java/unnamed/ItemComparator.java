package unnamed;

import java.util.Comparator;

/**
 * Orders friends by sortKey in natural String order; both arguments must be PhoneBookContact or the cast
 * throws.
 */
class ItemComparator implements Comparator {
    final ContactsProvider provider;
    
    ItemComparator(ContactsProvider contactsProvider) {
        provider = contactsProvider;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((PhoneBookContact) lhs, (PhoneBookContact) rhs);
    }

    public int compareItems(PhoneBookContact lhs, PhoneBookContact rhs) {
        // A null sortKey on the first argument throws; case and locale are not considered.
        return lhs.sortKey.compareTo(rhs.sortKey);
    }
}
