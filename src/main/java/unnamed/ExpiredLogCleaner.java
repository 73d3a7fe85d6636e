/*
 * Scans each log-type directory. Every file whose name-embedded creation time is more than 72
 * hours old is zipped if it is still plain text, then uploaded, and LogFiles.uploadFile deletes it
 * when the server reports success. Younger files, and files whose names do not split into three
 * parts or whose time does not parse, are left in place.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

class ExpiredLogCleaner extends Task {
    /**
     * 72 hours is 259,200,000 ms, which fits in an int before it is widened to long.
     */
    private final long expireMillis = 72 * 3600 * 1000;
    
    private Context context;
    
    public ExpiredLogCleaner(Context context) {
        this.context = context;
    }

    @Override
    protected void execute() {
        String logDirPath;
        File logDir;
        // Walks directories 1 through the number of LogType constants, which matches the codes 1
        // to 5.
        for(int i = 1; i <= LogType.values().length; i++) {
            logDirPath = LogFiles.getLogDir(context) + File.separator + i + File.separator;
            logDir = new File(logDirPath);
            if(logDir == null || !logDir.isDirectory()) {
                continue;
            }
            
            String[] arrFileNames = logDir.list();
            if(arrFileNames == null) {
                continue;
            }
            cleanFiles(i, logDirPath, arrFileNames);
        }
    }
    
    private void cleanFiles(int logType, String logTypeDirPath, String[] fileNames) {
        for(String fileName : fileNames) {
            String filePath = logTypeDirPath + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                continue;
            }
            // Expects names of the form type_user_time.ext, and skips any other underscore count.
            // The last four characters, the extension, are then cut so the 17-digit time can be
            // parsed.
            String[] fileNameParts = fileName.split("_");
            if(fileNameParts.length != 3) {
                continue;
            }
            String timeStr = fileNameParts[2];
            if(timeStr.length()>4)
            	timeStr = timeStr.substring(0, timeStr.length()-4);

            Date timestamp = null;
            try {
                timestamp = DateUtils.parse(timeStr, "yyyyMMddHHmmssSSS");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(timestamp == null) {
                continue;
            }
            if(System.currentTimeMillis() - timestamp.getTime() > expireMillis) {
                // The zip file keeps the same time stamp, so a later pass retries its upload
                // without zipping again. If zipping throws, the .txt name stays and the plain file
                // is uploaded instead.
                if(fileName.endsWith(".txt")) {
					try {
						ZipUtils.zip(filePath, filePath.substring(0, filePath.length() - 3)
								+ "zip");
						LogFiles.deleteFile(filePath);
						fileName = fileName.substring(0, fileName.length() - 3) + "zip";
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
                LogFiles.uploadFile(context, logTypeDirPath, fileName, logType);
            }
        }
    }

}
