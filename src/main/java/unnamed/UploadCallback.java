package unnamed;

import java.util.List;

/**
 * result: 0 if any upload succeeded, 1 if all failed, 2 if the directory could not be listed, -1
 * if it was empty.
 */
public interface UploadCallback {
    /**
     * 上传结束后的回调.
     * @param result 结果
     * @param uploadedFiles 上传成功的文件名称
     */
    public void afterUpload(int result, List<String> uploadedFiles);
}
