/*
 * Callback with no arguments or result, invoked to signal an action.
 */
package unnamed;

public interface ActionCallback {
	public void onAction();
}
