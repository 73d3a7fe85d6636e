/*
 * Defines the on-disk log layout: a base directory, one subdirectory per LogType code, and files
 * named type_user_creationTime.txt. writeLog appends a line to the current .txt for a type and
 * user, creating that file when none exists. uploadFile posts a file to the configured URL and
 * deletes it when the server answers with status "0". Other tasks zip and upload these files, and
 * once the .txt is gone the next write starts a new file.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

class LogFiles {

    static Random random = new Random();

    public static String getLogDir(Context context) {
        String path = "";
        // With external storage mounted, logs go under <external root>/<package>/logs, which is
        // created if missing; otherwise the app cache directory is used directly.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + context.getPackageName() + File.separator + "logs";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        else {
            path = context.getCacheDir().getAbsolutePath();
        }
        return path;
    }

    public static void writeLog(Context context, int logType, String userId,
            String line) {
        // A missing userId falls back to the device id, so records without a user are grouped per
        // device.
        if (userId == null || "".equals(userId)) {
            userId = DeviceUtils.getDeviceId(context);
        }

        String namePrefix = logType + "_" + userId;
        String dirPath = getLogDir(context) + File.separator + logType;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filePath = dirPath + File.separator;
        File logFile = null;
        String[] logFileNames = dir.list();
        if(logFileNames != null) {
            for(String tmpName : logFileNames) {
                // The first .txt found whose name starts with type_user is reused for appending.
                if(tmpName.startsWith(namePrefix) && tmpName.endsWith(".txt") && tmpName.contains("_")) {
                    filePath += tmpName;
                    logFile = new File(filePath);
                    break;
                }
            }
        }
        
        // A new file carries its creation time to the millisecond in its name, which
        // ExpiredLogCleaner later parses to judge the file's age.
        if (logFile == null || !logFile.exists()) {
            filePath += namePrefix + "_"
                    + DateUtils.format(System.currentTimeMillis(),
                            "yyyyMMddHHmmssSSS") + ".txt";
            logFile = new File(filePath);
            try {
                logFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 写日志
        FileWriter fw = null;
        try {
            // Opened in append mode; if opening fails, the line is dropped and no error reaches
            // the caller.
            fw = new FileWriter(logFile, true);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        if (fw != null) {
            try {
                fw.write(line + "\n");
                fw.flush();
            }
            catch (Exception e) {
            }
            finally {
                if (fw != null) {
                    try {
                        fw.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the string stored under key in the application's manifest meta-data. It returns null
     * when context or key is null, the package is not found, there is no meta-data, or the key is
     * absent.
     */
    public static String getMetaData(Context context, String key) {
        String value = null;
        if (context == null || key == null)
            return value;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (info != null) {
                metaData = info.metaData;
            }
            if (metaData != null) {
                value = metaData.getString(key);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
        }

        return value;
    }

    /**
     * dirPath must end with a separator because the path is built by plain concatenation; both
     * callers here pass one.
     */
    public static boolean uploadFile(Context context, String dirPath,
            String fileName, int logType) {
        String filePath = dirPath + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        String type = "oncon";
        // Log type 5 (ONLOC) goes under "onloc". Every other type, including IMPORTANT (4), is
        // sent as "oncon".
        if (logType == 5)
            type = "onloc";

        // The query carries a random six-digit id, the type label, the analyticsid meta-data and
        // the file name.
        String uploadUrl = AnalyticsConfig.uploadUrl + "?id=" + randomInt(100000, 999999)
                + "&type=" + type + "&appid="
                + getMetaData(context, "analyticsid") + "&filename=" + fileName;
        try {
            String response = HttpUtils.upload(uploadUrl,
                    new FileInputStream(file));
            // Only a non-empty response whose JSON status reads as "0" deletes the file and
            // returns true; a missing status key throws and ends in false.
            if (response != null && !"".equals(response)) {
                JSONObject retObj = new JSONObject(response);
                if (retObj != null) {
                    String status = retObj.getString("status");
                    if ("0".equals(status)) {
                        deleteFile(file);
                        return true;
                    }
                }
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    public static int randomInt(int min, int max) {
        int intRand = Math.abs(random.nextInt());
        // Maps a non-negative draw into min..max. For 100000..999999 the span is 900000, so a draw
        // of 1234567 gives 1234567 % 900000 + 100000 = 434567.
        intRand = intRand % (max - min + 1) + min;

        return intRand;
    }

    /**
     * Returns true when a regular file was found; the result of delete() itself is not checked.
     */
    public static boolean deleteFile(File file) {
        boolean result = false;
        if (file.isFile() && file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }

    public static boolean deleteFile(String filePath) {
        boolean result = false;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
            result = true;
        }
        return result;
    }
}
