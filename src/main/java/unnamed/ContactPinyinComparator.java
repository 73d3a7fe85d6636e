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

    /**
     * The sort is by time, newest first, despite the class name.
     */
    @Override
    public int compare(Object item1, Object item2) {
        return compareByPinyin((ContactItem3) item1, (ContactItem3) item2);
    }

    public int compareByPinyin(ContactItem3 item1, ContactItem3 item2) {
        // item2 is compared against item1, which gives descending order; the parsed values must
        // not be null.
        return DateUtils.parseDateTimeToMillis(item2.time).compareTo(DateUtils.parseDateTimeToMillis(item1.time));
    }
}
