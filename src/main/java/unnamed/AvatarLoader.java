package unnamed;

import android.util.Log;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

/**
 * 提供圆角额的glide
 * <p>
 */
public class AvatarLoader {

    public static void loadAvatar(String url, String cacheKey, int placeholder, ImageView target) {
        try {
            // A cacheKey that names an existing file wins over the url, so a saved copy skips the
            // network.
            if (!BlankChecker.isBlank(cacheKey) && new File(cacheKey).exists()) { // 优先使用磁盘缓存文件
                ax.b(MyApplication.getInstance()).a(cacheKey).b().a(target);
            } else if (!BlankChecker.isBlank(url)) {
                SimpleUrlProvider u = new SimpleUrlProvider(url);
                // The listener writes the decoded bitmap to cacheKey, so the next call takes the
                // file branch.
                ax.b(MyApplication.getInstance()).a(u).h().a(new CacheSaveListener(cacheKey)).a(placeholder).b().a(target);
            } else if (placeholder != 0) { // 否则使用默认图标
                ax.b(MyApplication.getInstance()).a(Integer.valueOf(placeholder)).a(R.drawable.face_loading).b().a(target);
            }
        } catch (Throwable e) {
            Log.e(AppConstants3.LOG_TAG, e.getMessage(), e);
        }
    }
}
