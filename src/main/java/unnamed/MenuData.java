/*
 * A serializable menu made of a list of pages; the list is null until set.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 菜单.页列表
 */
public class MenuData implements Serializable {

	public ArrayList<MenuPage> pages = null;
}
