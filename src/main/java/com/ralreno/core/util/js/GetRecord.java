package com.ralreno.core.util.js;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ralreno.oncon.activity.RecordByJSActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

import unnamed.ChatMessageUtils;
import unnamed.StringUtils2;

/**
 * Keeps one process-wide instance that launches RecordByJSActivity and turns a recorded audio file
 * into a JSON result for a listener. getRecord only starts the activity. returnRecord takes a file
 * path, reads the whole file, Base64-encodes it and passes a JSON string with content, fileType,
 * time, filePath and status to the listener. The instance and its context and listener are kept
 * until clear() sets the static field back to null.
 */
public class GetRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private Context ctx;
    private static GetRecord instance;
    private GetRecordListener mGetRecordListener;

    /**
     * Once an instance exists, the arguments are ignored, so a new context or listener takes
     * effect only after clear().
     */
    public static GetRecord getInstance(Context ctx, GetRecordListener getRecordListener) {
        if (instance == null) {
            instance = new GetRecord(ctx, getRecordListener);
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    private GetRecord(Context ctx, GetRecordListener getRecordListener) {
        this.ctx = ctx;
        this.mGetRecordListener = getRecordListener;
    }

    public void getRecord() {
        Intent intent = new Intent(ctx, RecordByJSActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * No listener call happens if the file does not exist or if anything throws, since both catch
     * blocks are empty.
     */
    public void returnRecord(String recordPath) {
        try {
            JSONObject jsonObj = new JSONObject();
            String fileType = "";
            File recordFile = new File(recordPath);
            if (StringUtils2.isEmpty(recordPath)) {
                fileType = "";
            } else {
                int index = recordPath.lastIndexOf(".");
                if (index == -1) {
                    fileType = "";
                } else {
                    // Example: /sdcard/rec/a.amr has its last dot just before amr, so fileType
                    // becomes amr; a path with no dot gives an empty fileType.
                    fileType = recordPath.substring(index + ".".length());
                }
            }
            if (recordFile.exists()) {
                byte[] recordByte = getBytesFromFile(recordFile);
                String recordDuration = StringUtils2.valueOf(ChatMessageUtils.getAudioDuration(recordPath));
                // NO_WRAP keeps the encoded bytes on one line, so the whole file fits in a single
                // JSON string value.
                jsonObj.put("content", new String(Base64.encode(recordByte, Base64.NO_WRAP)));
                jsonObj.put("fileType", fileType);
                jsonObj.put("time", recordDuration);
                jsonObj.put("filePath", recordPath);
                // status is always 1 here, because failure paths never reach the listener.
                jsonObj.put("status", "1");
                if (mGetRecordListener != null) {
                    mGetRecordListener.getRecord(jsonObj.toString(), recordPath);
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Reads the file in 1000-byte chunks into memory and returns all of its bytes. It returns null
     * for a null file or when an IOException is thrown.
     */
    public static byte[] getBytesFromFile(File f) {
        if (f == null) {
            return null;
        }
        try {
            FileInputStream stream = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1000];
            int n;
            while ((n = stream.read(b)) != -1)
                out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * res is the JSON text built by returnRecord, and recordPath is the local file it came from.
     */
    public interface GetRecordListener {
        public void getRecord(String res, String recordPath);
    }
}
