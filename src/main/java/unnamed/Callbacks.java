/*
 * Declares two empty listener interfaces inside a generic holder class; neither interface has any
 * methods.
 */
package unnamed;

public class Callbacks<T> {
    public interface Listener {}

    public interface TypedListener<T> {}
}
