package unnamed;

import com.ralreno.oncon.activity.OrganizationActivity;

import java.util.Comparator;

/**
 * Orders CardRecord items by ascending sortOrder; every element must be a CardRecord or the cast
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
        int result;
        CardRecord item1 = (CardRecord) obj1;
        CardRecord item2 = (CardRecord) obj2;
        // Equal sortOrder values yield -1, so the result is never 0.
        if (item1.sortOrder > item2.sortOrder)
        {
            result = 1;
        }
        else
        {
            result = -1;
        }
        return result;
    }
}
