package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

public class StorageStats {

    /**
     * Gives the system root partition's capacity as block count times block size, with block size
     * held in a long so the product is computed in long arithmetic rather than overflowing int.
     */
    public static long getRootTotalBytes(){
        File path = Environment.getRootDirectory();
        StatFs statFs = new StatFs(path.getPath());

        long blockSize = statFs.getBlockSize();

        return statFs.getBlockCount() * blockSize;

    }

    /**
     * 获取外接存储的总空间大小
     * @return 总空间大小,返回-1表示sdk没有SD卡,或者SD卡不可用
     */
    public static long getExternalTotalBytes(){
        // The initial -1 is returned when external storage is not mounted or its StatFs cannot be
        // created.
        long totalBytes = -1;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = null;
            try {
                statFs = new StatFs(path.getPath());
            } catch (IllegalArgumentException e) {
                // StatFs rejects a bad path with IllegalArgumentException; it is logged and statFs
                // stays null.
                LogUtil.error(AppConstants.LOG_TAG, MyApplication.getInstance().getString(R.string.invalid_path), e);
            }
            if(statFs == null){
                return totalBytes;
            }

            long blockSize;
            long blockCount;
            // The long getters exist only from API 18, which is the first level above
            // JELLY_BEAN_MR1; older devices fall back to the int versions.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
                blockSize = statFs.getBlockSizeLong();
                // The total block count, not the free one, so the result is total capacity.
                blockCount = statFs.getBlockCountLong();
            }else{
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
            }

            totalBytes = blockSize * blockCount;
        }
        return totalBytes;
    }
}
