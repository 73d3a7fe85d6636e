/*
 * Groups three static message methods that take text, plus a title for showMessage.
 */
package unnamed;

public class Messages {

	public static void showToast(String text) {

	}

	public static void showError(String text) {}

	public static void showMessage(String title, String text) {}
}
