/*
 * Keeps a width and height in shared static fields; reset sets both to zero.
 */
package unnamed;

/** 过渡动画
  *
  */
public class TransitionAnim {

	public static int width = 0;
	public static int height = 0;
	
	public static void setSize(int w, int h) {
		width = w;
		height = h;
	}
	
	public static void reset() {
		width = 0;
		height = 0;
	}
}
