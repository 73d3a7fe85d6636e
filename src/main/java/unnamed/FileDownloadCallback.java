/*
 * Reacts to a single file download. Progress is ignored, and an error deletes the partially
 * written file if it exists. Completion saves only the file's name, not its path, in the
 * application settings.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

class FileDownloadCallback implements FileDownloader.DownloadListener {
    final ContactManager contactManager;
    final File file;

    FileDownloadCallback(ContactManager contactManager, File file) {
        this.contactManager = contactManager;
        this.file = file;
    }

    @Override
    public void onProgress(long completed, long total) {

    }

    @Override
    public void onError() {
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onComplete() {
        MyApplication.getInstance().settings.saveFileName(
                file.getName());
    }
}
