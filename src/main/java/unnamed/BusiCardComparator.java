package unnamed;

import com.ralreno.oncon.data.BusiCard;

import java.util.Comparator;

/**
 * Orders business cards by the pinyin of the name (BusiCardHelper fills it), then by name; a card
 * without either comes last.
 */
public class BusiCardComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        // Both elements must be BusiCard; anything else throws ClassCastException.
        String k1 = key((BusiCard) o1);
        String k2 = key((BusiCard) o2);
        if (k1.length() == 0 || k2.length() == 0) {
            // A card with an empty key sorts after one with a key. Example: k1 empty and k2 "li"
            // gives 2, so o1 comes later; two empty keys compare equal.
            return k2.length() - k1.length();
        }
        return k1.compareToIgnoreCase(k2);
    }

    private static String key(BusiCard card) {
        if (card.pinyin != null && card.pinyin.length() > 0) {
            return card.pinyin;
        }
        return card.name == null ? "" : card.name;
    }
}
