package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件工具
 */
public class FileUtil2 {

    public static boolean isEmpty(String path) {
        return path == null || path.length() == 0;
    }

    public static boolean exists(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    /** 路径指向一个存在的普通文件 */
    public static boolean isValidPath(String path) {
        return exists(path) && new File(path).isFile();
    }

    public static void createDirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return !isEmpty(path) && deleteFile(new File(path));
    }

    /** 删除文件或整个目录 */
    public static void deleteAll(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteAll(child);
                }
            }
        }
        file.delete();
    }

    public static void delete(String path) {
        if (!isEmpty(path)) {
            deleteAll(new File(path));
        }
    }

    /** 删除目录下（含子目录）修改时间早于 time（毫秒）的文件 */
    public static void deleteOlderThan(File file, Long time) {
        if (file == null || !file.exists() || time == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteOlderThan(child, time);
                }
            }
        } else if (file.lastModified() < time.longValue()) {
            file.delete();
        }
    }

    /** 目录在前、文件在后，各按名字排序；隐藏文件不列出 */
    public static File[] listSortedFiles(File dir) {
        File[] files = dir.listFiles(new java.io.FileFilter() {
            @Override
            public boolean accept(File f) {
                return !f.getName().startsWith(".");
            }
        });
        if (files == null) {
            return null;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return files;
    }

    /** 扩展名（不含点），没有时为 "" */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash && dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** 文件大小，如 1.5MB */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String formatSize(Double size) {
        return formatFileSize(size == null ? 0 : size.longValue());
    }

    /** 读 assets 中的文本文件（UTF-8） */
    public static String readAssetFile(String name) {
        InputStream in = null;
        try {
            in = MyApplication.getInstance().getAssets().open(name);
            return readAll(in);
        } catch (IOException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return "";
        } finally {
            close(in);
        }
    }

    /** 读文件：绝对路径读本地文件，否则读 assets 中的文件 */
    public static String readFile(String name) {
        if (name != null && name.startsWith("/")) {
            InputStream in = null;
            try {
                in = new java.io.FileInputStream(name);
                return readAll(in);
            } catch (IOException e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                return "";
            } finally {
                close(in);
            }
        }
        return readAssetFile(name);
    }

    /** 下载 url 到本地路径 */
    public static void downloadFile(String localPath, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(60000);
        InputStream in = null;
        OutputStream out = null;
        File tmp = new File(localPath + ".tmp");
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            if (tmp.getParentFile() != null) {
                tmp.getParentFile().mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            if (!tmp.renameTo(new File(localPath))) {
                throw new IOException("rename failed " + localPath);
            }
        } finally {
            close(in);
            close(out);
            tmp.delete();
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
