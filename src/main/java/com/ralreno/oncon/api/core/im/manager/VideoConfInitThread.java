/*
 * Runs one server refresh of conference infos on its own thread, with needResync false so empty
 * results are not retried.
 */
package com.ralreno.oncon.api.core.im.manager;

class VideoConfInitThread extends Thread {
    final VideoConfManager manager;

    VideoConfInitThread(final VideoConfManager manager) {
        this.manager = manager;
    }

    public void run() {
        manager.initVideoConfInfosFromServer(false);
    }
}
