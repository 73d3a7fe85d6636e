package unnamed;

/**
 * 权限申请的结果
 */
public interface RuntimePermissionCallback {

    /** 所申请的权限都已授予 */
    void onPermissionGranted(String[] permissions);

    /** 有权限未授予 */
    void onDenied(String[] deniedPermissions);
}
