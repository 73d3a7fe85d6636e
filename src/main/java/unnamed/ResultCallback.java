/*
 * Single-method callback that is handed a ResultHolder.
 */
package unnamed;

public interface ResultCallback {
    public abstract void onResult(ResultHolder result);
}
