/*
 * Orders ImageItems newest first by comparing their dateAdded strings in reverse. Null dates count
 * as empty strings, so those items sort last.
 */
package unnamed;

import java.util.Comparator;

class ImageTimeComparator implements Comparator {
    final AlbumItemClickListener listener;
    ImageTimeComparator(AlbumItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((ImageItem) o1, (ImageItem) o2);
    }
    public int compareItems(ImageItem item1, ImageItem item2) {
        return StringUtils2.nullToEmpty(item2.dateAdded).compareTo(StringUtils2.nullToEmpty(item1.dateAdded));
    }

}
