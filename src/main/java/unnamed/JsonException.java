package unnamed;

/**
 * Unchecked error of the JsonMap / JsonArray / JsonParser family: text that is not JSON, or a value
 * that is not of the type asked for.
 */
public class JsonException extends RuntimeException {
    /**
     * Unchecked, so callers of the getters need no throws clause.
     */
    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
