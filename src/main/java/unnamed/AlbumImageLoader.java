package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads local images (album thumbnails) into image views, off the UI thread, through Glide.
 */
public class AlbumImageLoader {

    private static AlbumImageLoader instance;

    private final Context context;

    private AlbumImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AlbumImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumImageLoader(context);
        }
        return instance;
    }

    /**
     * Shows the image at path in view as options say; a missing file shows the error image.
     */
    public void displayImage(String path, ImageView view, DisplayOptions options) {
        RequestOptions request = new RequestOptions();
        if (options != null) {
            request = request.placeholder(options.stubImage).error(options.errorImage)
                    .skipMemoryCache(!options.cacheInMemory)
                    .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
            if (options.displayer != null && options.displayer.cornerRadius > 0) {
                request = request.transform(new RoundedCorners(options.displayer.cornerRadius));
            }
        }
        Glide.with(context).load(path).apply(request).into(view);
    }
}
