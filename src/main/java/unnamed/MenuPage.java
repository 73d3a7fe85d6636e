/*
 * A serializable menu page holding its AppInfo items; the list is null until set.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 模版.由几个菜单功能组成
 *
 * */
public class MenuPage implements Serializable {

    public ArrayList<AppInfo> items = null;//集合

}
