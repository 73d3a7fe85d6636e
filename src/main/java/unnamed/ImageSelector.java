package unnamed;

/**
 * 选图菜单（CameraHelper）的结果监听
 */
public class ImageSelector {

    /**
     * The class only holds this listener type; refresh is CameraHelper's result code.
     */
    public interface ImageSelectListener {
        /** @param refresh CameraHelper.RESET 表示恢复默认头像 */
        void onImageSelected(int refresh);
    }
}
