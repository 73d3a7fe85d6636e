package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Reads the picture that the image picker (FriendCicleSelectImageActivity) returned: the picker
 * leaves its selection in FcEnterCache; a result that carries an image Uri instead is resolved to
 * a file path.
 */
public class SelectedImageHelper {

    private static SelectedImageHelper instance;

    private Context context;

    private SelectedImageHelper(Context context) {
        // Only the application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; later contexts are ignored.
     */
    public static synchronized SelectedImageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SelectedImageHelper(context);
        }
        return instance;
    }

    /** The path of the first picked picture, or null when nothing was picked. */
    public String getPath(Intent data) {
        // The cached selection takes priority over the intent. The first entry with a non-empty
        // path wins, and null entries are skipped.
        List<FcImageItem> items = FcEnterCache.getSelectedImages();
        if (items != null) {
            for (FcImageItem item : items) {
                if (item != null && !StringUtils3.isEmpty(item.path)) {
                    return item.path;
                }
            }
        }
        // The intent's Uri is used only when the cache gives no path.
        if (data != null && data.getData() != null) {
            return ImagePathResolver.getInstance(context).getImagePath(data);
        }
        return null;
    }
}
