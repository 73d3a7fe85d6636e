/*
 * Declares a single no-argument dispose action with no result.
 */
package unnamed;

public interface Disposable {
    void dispose();
}
