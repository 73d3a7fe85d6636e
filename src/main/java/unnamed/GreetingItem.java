/*
 * Plain holder for one greeting's title, message text and image file name.
 */
package unnamed;

public class GreetingItem {

	public String title;
	public String text;
	public String imageName;
	
}
