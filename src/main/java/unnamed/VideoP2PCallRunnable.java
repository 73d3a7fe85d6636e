package unnamed;

/**
 * Places a one-to-one video call to the number.
 */
class VideoP2PCallRunnable implements Runnable {
    final CallDialogHelper owner;
    final String number;
    final String name;

    VideoP2PCallRunnable(CallDialogHelper owner, String number, String name) {
        this.owner = owner;
        this.number = number;
        this.name = name;
    }

    @Override
    public void run() {
        // Each run starts a new dialling thread, so running it twice places two calls.
        new DialConvertedThread(owner, number, name).start();
    }
}
