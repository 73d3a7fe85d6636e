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
    public int compare(Object obj, Object obj1) {
        return compareItems((PhoneBookContact) obj, (PhoneBookContact) obj1);
    }

    public int compareItems(PhoneBookContact arg, PhoneBookContact arg1) {
        // A null sortKey on the first argument throws; case and locale are not considered.
        return arg.sortKey.compareTo(arg1.sortKey);
    }
}
