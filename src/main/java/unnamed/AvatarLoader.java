/*
 * Loads an avatar into an ImageView through Glide, choosing in order a file already at the
 * cacheKey path, a URL request whose decoded bitmap CacheSaveListener saves to cacheKey, or the
 * placeholder resource itself; any throwable is logged instead of thrown.
 */
package unnamed;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
            if (!BlankChecker.isBlank(cacheKey) && new File(cacheKey).exists()) { // 优先使用磁盘缓存文件
                Glide.with(MyApplication.getInstance()).load(new File(cacheKey)).into(target);
            } else if (!BlankChecker.isBlank(url)) {
                SimpleUrlProvider u = new SimpleUrlProvider(url);
                // SimpleUrlProvider appends the requested width and height to url when asked for a
                // URL.
                Glide.with(MyApplication.getInstance()).asBitmap().load(u).listener(new CacheSaveListener(cacheKey)).placeholder(placeholder).into(target);
            } else if (placeholder != 0) { // 否则使用默认图标
                // If there is no file, no URL and the placeholder is 0, nothing is loaded into
                // target.
                Glide.with(MyApplication.getInstance()).load(Integer.valueOf(placeholder)).placeholder(R.drawable.face_loading).into(target);
            }
        } catch (Throwable e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }
}
