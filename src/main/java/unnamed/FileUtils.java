package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Folders of the camera album. Each root (for example "Cameras") holds three folders: Image for
 * photos, Thumbnail for the .jpg thumbnails of photos and videos, and Video for the .mp4 files.
 * An item keeps one base name in all three, so a/Thumbnail/x.jpg belongs to a/Video/x.mp4.
 */
public class FileUtils {

    /**
     * Types for getStorageDir. TYPE_ROOT and any unknown value give the root folder itself.
     */
    public static final int TYPE_ROOT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_THUMBNAIL = 2;
    public static final int TYPE_VIDEO = 3;

    public static final String IMAGE = "Image";
    public static final String THUMBNAIL = "Thumbnail";
    public static final String VIDEO = "Video";

    /**
     * The folder of the given type under rootPath; it is created when missing.
     */
    public static File getStorageDir(Context context, int type, String rootPath) {
        StringBuilder path = new StringBuilder();
        // external storage / APP_DIR / oncon / rootPath, then Image, Thumbnail or Video by type.
        path.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append(AppConstants.APP_DIR)
                .append(File.separator).append("oncon")
                .append(File.separator).append(rootPath);
        switch (type) {
            case TYPE_IMAGE:
                path.append(File.separator).append(IMAGE);
                break;
            case TYPE_THUMBNAIL:
                path.append(File.separator).append(THUMBNAIL);
                break;
            case TYPE_VIDEO:
                path.append(File.separator).append(VIDEO);
                break;
            default:
                break;
        }
        File dir = new File(path.toString());
        // Made on any call when missing. The folder is returned even if mkdirs failed.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Files of dir whose names end in suffix, newest first; null when dir is no folder.
     */
    public static List<File> listFiles(File dir, final String suffix) {
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Only plain files count. A null suffix takes them all. Matching is
                // case-sensitive, so ".MP4" doesn't match ".mp4".
                return f.isFile() && (suffix == null || f.getName().endsWith(suffix));
            }
        });
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Compared by sign rather than cast to int, since the long difference can overflow
                // an int.
                long d = b.lastModified() - a.lastModified();
                if (d != 0) {
                    return d > 0 ? 1 : -1;
                }
                // Equal times fall back to name, descending, so the order doesn't depend on
                // listing order.
                return b.getName().compareTo(a.getName());
            }
        });
        return list;
    }

    /**
     * The base name of a file without its extension: "/x/Thumbnail/a.b.jpg" gives "a.b".
     */
    public static String baseName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot, so ".hidden" gives ".hidden".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The video that belongs to a thumbnail, or null when the thumbnail is a photo's.
     */
    public static File getVideoFile(String thumbnailPath) {
        File thumb = new File(thumbnailPath);
        // The root is two levels up: thumbnail, then its folder, then the root. A path without two
        // parents gives null.
        File root = thumb.getParentFile() == null ? null : thumb.getParentFile().getParentFile();
        if (root == null) {
            return null;
        }
        // Matched by base name only: a/Thumbnail/x.jpg gives a/Video/x.mp4.
        File video = new File(new File(root, VIDEO), baseName(thumbnailPath) + ".mp4");
        return video.exists() ? video : null;
    }

    /**
     * The photo that belongs to a thumbnail, or null when there is none.
     */
    public static File getImageFile(String thumbnailPath) {
        File thumb = new File(thumbnailPath);
        File root = thumb.getParentFile() == null ? null : thumb.getParentFile().getParentFile();
        if (root == null) {
            return null;
        }
        File image = new File(new File(root, IMAGE), baseName(thumbnailPath) + ".jpg");
        return image.exists() ? image : null;
    }

    /**
     * Deletes an album item: the thumbnail at path with its photo or video. True when the
     * thumbnail is gone.
     */
    public static boolean deleteFile(String path, Context context) {
        if (path == null || path.length() == 0) {
            return false;
        }
        // Both the video and the photo are tried; their delete results are not checked.
        File video = getVideoFile(path);
        if (video != null) {
            video.delete();
        }
        File image = getImageFile(path);
        if (image != null) {
            image.delete();
        }
        File thumb = new File(path);
        // A thumbnail that is already missing counts as deleted.
        return !thumb.exists() || thumb.delete();
    }
}
