/*
 * Downloads and applies a skin zip through SkinChangeHandler on its own thread.
 */
package unnamed;

final class ZipUpdaterThread extends Thread {
    @Override
    public void run() {
        SkinChangeHandler.downloadAndApplyZip();
    }
}
