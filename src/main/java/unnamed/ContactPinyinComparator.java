/*
 * Orders contacts by updateTime with the newest first. Both times are parsed with DateUtils, and
 * the second item's value is compared against the first's.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.Comparator;

/**
 * 按时间降序比较联系人。
 */
public class ContactPinyinComparator implements Comparator {

    final TopContactActivity.ContactHandler activity;

    public ContactPinyinComparator(TopContactActivity.ContactHandler activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareByPinyin((TopContact) item1, (TopContact) item2);
    }

    public int compareByPinyin(TopContact item1, TopContact item2) {
        // If item1 is at 10:00 and item2 at 11:00, item2's larger value gives a positive result,
        // so item2 sorts before item1.
        return DateUtils.parseDateTimeMillis(item2.updateTime).compareTo(DateUtils.parseDateTimeMillis(item1.updateTime));
    }
}
