package unnamed;

/**
 * 选图菜单（CameraHelper）的结果监听
 */
public class ImageSelectDialog {

    /**
     * The class only holds this listener type; rc is CameraHelper's result code.
     */
    public interface ImageSelectListener {
        /** @param rc CameraHelper.RESET 表示恢复默认头像 */
        void onSelected(int rc);
    }
}
