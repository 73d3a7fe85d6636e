/*
 * Callback interface for the start, stop and cancel events of a skin load.
 */
package unnamed;

public interface SkinLoadListener {

    void onStart();

    void onStop();

    void onCancel();
}
