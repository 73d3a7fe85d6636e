package unnamed;

import com.ralreno.oncon.activity.OrganizationActivity;

import java.util.Comparator;

/**
 * Orders ContactGroup items by ascending sortOrder; every element must be a ContactGroup or the cast
 * throws ClassCastException.
 */
public class CategoryOrderComparator implements Comparator<Object>
{
    final OrganizationActivity activity;

    public CategoryOrderComparator(OrganizationActivity orgActivity)
    {
        activity = orgActivity;
    }

    @Override
    public int compare(Object obj1, Object obj2)
    {
        int result = 0;
        ContactGroup item1 = (ContactGroup) obj1;
        ContactGroup item2 = (ContactGroup) obj2;
        if (item1.sortOrder > item2.sortOrder)
        {
            result = 1;
        }
        else if (item1.sortOrder < item2.sortOrder)
        {
            result = -1;
        }
        return result;
    }
}
