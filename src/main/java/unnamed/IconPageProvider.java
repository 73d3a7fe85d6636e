package unnamed;

/**
 * A pager adapter whose pages a tab indicator can show with an icon and find by tag.
 */
public interface IconPageProvider {

    /** icon drawable of the page's tab, 0 for none */
    int getIconResId(int position);

    /** tag that names the page */
    String getPageTag(int position);

    int getCount();
}
