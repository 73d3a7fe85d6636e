package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CacheInfoData;
import com.ralreno.oncon.data.db.CacheDataHelper;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;

/**
 * Uploads the attachments of offline form items (app_form_bg) in the background, one item at a
 * time. An item waits with status "1", is "2" while its files go up, and ends "4" with the file
 * ids as its upload result, or "3" when a file could not be uploaded. The attachment holds the
 * local file paths: a JSON array, or paths separated by commas.
 */
public class CacheUpdater extends Thread {
    /**
     * Shared by every uploader thread; all access holds the queue's own lock.
     */
    private static final LinkedList<CacheInfoData> queue = new LinkedList<CacheInfoData>();
    private static CacheUpdater instance;

    /**
     * The running uploader, or a new one once the last has finished.
     */
    public static synchronized CacheUpdater getInstance() {
        // A finished thread cannot be started again, so a terminated one is replaced by a new
        // instance.
        if (instance == null || instance.getState() == State.TERMINATED) {
            instance = new CacheUpdater();
        }
        return instance;
    }

    @Override
    public synchronized void start() {
        // Guarded so that starting the running uploader again does not throw
        // IllegalThreadStateException.
        if (getState() == State.NEW) {
            super.start();
        }
    }

    /** queues an item for upload */
    public static void addData(CacheInfoData data) {
        synchronized (queue) {
            // This only queues the item. An item added after the thread has found the queue empty
            // waits until getInstance().start() is called again.
            queue.add(data);
        }
    }

    /**
     * An item whose status changed elsewhere: it leaves the queue unless it waits for upload
     * again ("1").
     */
    public static void updateData(CacheInfoData data) {
        synchronized (queue) {
            for (CacheInfoData queued : queue) {
                if (queued.itemid != null && queued.itemid.equals(data.itemid)) {
                    queued.status = data.status;
                }
            }
            if (!CacheInfoData.STATUS_UNUPLOAD.equals(data.status)) {
                // Walks backwards so removals do not shift the indices still to be visited. A null
                // itemid never matches.
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (queue.get(i).itemid != null && queue.get(i).itemid.equals(data.itemid)) {
                        queue.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        CacheDataHelper helper = new CacheDataHelper(AccountData.getInstance().getUsername());
        while (true) {
            CacheInfoData data;
            synchronized (queue) {
                // The thread ends as soon as the queue is empty.
                if (queue.isEmpty()) {
                    return;
                }
                data = queue.removeFirst();
            }
            data.status = CacheInfoData.STATUS_UPLOADING;
            helper.changeDataStatus(data, false);
            JSONArray fileIds = new JSONArray();
            long size = 0;
            boolean ok = true;
            for (String path : attachmentPaths(data.attachment)) {
                // Stops at the first file that fails. The ids gathered so far are dropped, and
                // fsize counts only the files uploaded before the failure.
                String fileId = new FastdfsHttp().uploadFile(path);
                if (TextUtils.isEmpty(fileId)) {
                    ok = false;
                    break;
                }
                fileIds.put(fileId);
                size += new File(path).length();
            }
            // E.g. files of 1000 and 500 bytes give "1500". With no attachment the loop does
            // nothing, so the item ends "4" with result "[]" and size "0".
            data.fsize = String.valueOf(size);
            if (ok) {
                data.uploadResult = fileIds.toString();
                data.status = CacheInfoData.STATUS_UPLOADED;
            } else {
                data.status = CacheInfoData.STATUS_UPLOAD_FAILED;
            }
            helper.changeDataStatus(data, true);
        }
    }

    private static LinkedList<String> attachmentPaths(String attachment) {
        LinkedList<String> paths = new LinkedList<String>();
        if (TextUtils.isEmpty(attachment)) {
            return paths;
        }
        try {
            // Text starting with "[" is read as a JSON array. If it does not parse, the partial
            // list is cleared and the whole text is split on commas instead.
            if (attachment.trim().startsWith("[")) {
                JSONArray array = new JSONArray(attachment);
                for (int i = 0; i < array.length(); i++) {
                    if (!TextUtils.isEmpty(array.optString(i))) {
                        paths.add(array.optString(i));
                    }
                }
                return paths;
            }
        } catch (Exception e) {
            paths.clear();
        }
        // E.g. "a.jpg, b.jpg," gives [a.jpg, b.jpg].
        for (String path : attachment.split(",")) {
            if (!TextUtils.isEmpty(path.trim())) {
                paths.add(path.trim());
            }
        }
        return paths;
    }
}
