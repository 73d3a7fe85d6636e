/*
 * Receives a row's new checked state together with that row's position.
 */
package unnamed;

public interface OnCheckStateListener {
	void onStateChanged(boolean checked, int position);
}
