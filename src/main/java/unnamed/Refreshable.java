package unnamed;

/**
 * Implemented by anything that can redo its displayed state on demand.
 */
public interface Refreshable {
    void refresh();
}
