/*
 * Writes a file, or a directory tree, into a new zip archive at destPath, using a recursive helper
 * that streams each file into its own entry.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers. I/O errors are passed on to the caller as IOException, and a partial archive may
 * be left.
 */
class ZipUtils {  
  
    /** 
     * 文件或文件夹打包成ZIP 
     *  
     * @param sourcePath 
     *            文件或文件夹路径 
     * @param destPath 
     *            要输出的路径及文件名称 
     * @throws IOException 
     */  
    public static void zip(String sourcePath, String destPath) throws IOException {  
        ZipOutputStream zos = null;  
        try {  
            File targetFile = new File(destPath);  
            File sourceFile = new File(sourcePath);  
  
            // FileOutputStream creates destPath, or overwrites an existing file there.
            zos = new ZipOutputStream(new FileOutputStream(targetFile));  
  
            // A single file becomes one entry named after the file alone. For a directory, its
            // children are added with an empty prefix, so the directory's own name does not appear
            // in entry paths.
            if (sourceFile.isFile()) {  
                addToZip(zos, sourceFile, "");  
            } else {  
                // sourcePath must name an existing file or directory; otherwise listFiles returns
                // null and the loop throws NullPointerException.
                File[] files = sourceFile.listFiles();  
                for (int i = 0; i < files.length; i++) {  
                    addToZip(zos, files[i], "");  
                }  
            }  
            // finish writes the archive's central directory before the stream is closed.
            zos.finish();  
        } finally {  
            if (zos != null) {  
                try {  
                    zos.close();  
                } catch (IOException e) {  
                    e.printStackTrace();
                }  
            }  
        }  
    }  
  
    private static void addToZip(ZipOutputStream zos, File sourceFile, String zPath)  
            throws IOException {  
  
        FileInputStream fis = null;  
        try {  
            if (sourceFile.isDirectory()) {  
                File[] files = sourceFile.listFiles();  
                for (int i = 0; i < files.length; i++) {  
                    addToZip(zos, files[i], zPath + sourceFile.getName() + "/");  
                }  
            } else {  
                byte[] buffer = new byte[4096];  
                fis = new FileInputStream(sourceFile);  
                zos.putNextEntry(new ZipEntry(zPath + sourceFile.getName()));  
                int length;  
                while ((length = fis.read(buffer)) != -1) {  
                    zos.write(buffer, 0, length);  
                }  
                zos.closeEntry();  
            }  
        } finally {  
            if (fis != null) {  
                try {  
                    fis.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
  
    }  
  
}
