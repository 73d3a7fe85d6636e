/*
 * Zips and uploads every file in one log type's directory, then reports a result code and the
 * names of the files that were uploaded to an optional callback.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class LogUploadTask extends Task {
    private Context context;
    private LogType type;
    private UploadCallback callback;
    
    public LogUploadTask(Context context, LogType type, UploadCallback callback) {
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected void execute() {
        List<String> uploadedFiles = new ArrayList<String>();
        int result = 0;
        String dirPath = LogFiles.getLogDir(context) + File.separator + type.getCode() + File.separator;
        File logDir = new File(dirPath);
        String[] fileNames = logDir.list();
        if(fileNames != null) {
            // Result codes: 2 when the directory cannot be listed, -1 when it lists no existing
            // file, 0 when any upload succeeds, and 1 when uploads were tried and all of them
            // failed.
            result = -1;
            for(String fileName : fileNames) {
                String filePath = dirPath + fileName;
                File file = new File(filePath);
                if(file.exists()) {
                    // Zipping removes the .txt, so the next writeLog for this type starts a new
                    // file. If zipping fails, the plain .txt is uploaded instead.
                    if(fileName.endsWith(".txt")) {
                        try {
                            ZipUtils.zip(filePath, filePath.substring(0, filePath.length() - 3) + "zip");
                            LogFiles.deleteFile(filePath);
                            fileName = fileName.substring(0, fileName.length() - 3) + "zip"; 
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(LogFiles.uploadFile(context, dirPath, fileName, type.getCode())) {
                        uploadedFiles.add(fileName);
                        result = 0;
                    } else if(result == -1) {
                        result = 1;
                    }
                }
            }
        }
        else {
            // 没有日志文件
            result = 2;
        }
        
        if(callback != null) {
            callback.afterUpload(result, uploadedFiles);
        }
    }

}
