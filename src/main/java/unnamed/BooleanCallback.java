package unnamed;

/** The outcome of an operation: whether it worked. */
public interface BooleanCallback {
    void onResult(boolean result);
}
