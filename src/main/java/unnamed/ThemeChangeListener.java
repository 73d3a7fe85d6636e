/*
 * Single-method callback interface; implementers react in onThemeUpdate, which takes no arguments.
 */
package unnamed;

public abstract interface ThemeChangeListener {
  public abstract void onThemeUpdate();
}
