package unnamed;

import java.io.Serializable;

/**
 * 弹出菜单的一项
 */
public class ListItem implements Serializable {

    /**
     * Fixed at 1, so saved items keep reading while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String title;
}
