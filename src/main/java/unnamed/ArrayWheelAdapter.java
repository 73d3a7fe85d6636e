package unnamed;

import android.content.Context;

/**
 * The items of a picker wheel taken from an array; each item shows as its text.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as empty.
        return items == null ? 0 : items.length;
    }

    /** The text of the item at index, or null outside the array. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        // Non-text items go through String.valueOf, so a null item shows as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
