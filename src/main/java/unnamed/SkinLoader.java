package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

/**
 * 定制包（cstm.zip）：解压到 files/cstm/，界面配置 skin_config.json（SkinParserConfig.CONFIG_PATH）即在其中；
 * 包里带的皮肤文件 skin.skin 随后作为当前皮肤加载。
 */
public class SkinLoader {

    private static final String CSTM_DIR = "cstm";
    private static final String BUNDLED_SKIN = "skin.skin";

    private static File cstmDir() {
        return new File(MyApplication.getInstance().getFilesDir(), CSTM_DIR);
    }

    public static boolean unzipSkinPackage(File zip) {
        try {
            return ZipUtil.unzip(zip.getAbsolutePath(), cstmDir().getAbsolutePath() + File.separator, true);
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
            return false;
        }
    }

    public static boolean hasBundledSkin() {
        return new File(cstmDir(), BUNDLED_SKIN).exists();
    }

    public static void loadBundledSkin() {
        SkinManager.getInstance().applySkin(new File(cstmDir(), BUNDLED_SKIN).getAbsolutePath(), null);
    }
}
