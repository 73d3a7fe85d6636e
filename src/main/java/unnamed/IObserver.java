package unnamed;

/**
 * 个人头像上传、应用通知处理完成的回调
 */
public interface IObserver {

    void onPhotoUploaded(String result);

    void finishNoti(String type);
}
