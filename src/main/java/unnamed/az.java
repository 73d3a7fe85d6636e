package unnamed;

import com.bumptech.glide.Priority;

/**
 * Priority of an image load, as the avatar fetchers receive it (the image library's Priority).
 */
public enum az {
    IMMEDIATE, HIGH, NORMAL, LOW;

    /**
     * The four priorities map one to one. NORMAL and any other value fall to the default.
     */
    static az of(Priority priority) {
        switch (priority) {
        case IMMEDIATE:
            return IMMEDIATE;
        case HIGH:
            return HIGH;
        case LOW:
            return LOW;
        default:
            return NORMAL;
        }
    }
}
