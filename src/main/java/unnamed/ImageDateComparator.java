/*
 * Orders ImageItems by dateAdded parsed through StringUtils.parseNumber, comparing right to left;
 * owner is only stored.
 */
package unnamed;

import java.util.Comparator;

class ImageDateComparator implements Comparator {
    final LocalImageScanner owner;

    ImageDateComparator(LocalImageScanner owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareDates((ImageItem)o1, (ImageItem)o2);
    }

    // Newest first.
    public int compareDates(ImageItem leftImage, ImageItem rightImage) {
        // With dates 100 and 200, this gives 200 compareTo 100, which is positive, so the item
        // dated 100 sorts after the one dated 200.
        return StringUtils.parseNumber(rightImage.dateAdded).compareTo(StringUtils.parseNumber(leftImage.dateAdded));
    }
}
