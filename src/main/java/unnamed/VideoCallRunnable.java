package unnamed;

/**
 * Joins a video conference: the conference number is dialled as given, with video.
 */
class VideoCallRunnable implements Runnable {
    final CallDialogHelper owner;
    final String number;
    final String name;

    VideoCallRunnable(CallDialogHelper owner, String number, String name) {
        this.owner = owner;
        this.number = number;
        this.name = name;
    }

    @Override
    public void run() {
        // Each run starts a new dialling thread. Running it twice dials twice.
        new DialRawThread(owner, number, name).start();
    }
}
