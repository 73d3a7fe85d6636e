package unnamed;

/**
 * 标题栏点击事件的名称（交给 BaseFragment.onClickEvent）
 */
public class ClickEvents {

    /**
     * Event names are compared as plain strings, so a changed value must be matched wherever the
     * event is handled.
     */
    public static final String TITLE_LEFT = "title_left";

    public static final String TITLE_RIGHT_CENTER = "title_right_center";
}
