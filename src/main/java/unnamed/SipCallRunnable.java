package unnamed;

/**
 * Places a SIP voice call to the number.
 */
class SipCallRunnable implements Runnable {
    final CallDialogHelper owner;
    final String number;
    final String name;

    SipCallRunnable(CallDialogHelper owner, String number, String name) {
        this.owner = owner;
        this.number = number;
        this.name = name;
    }

    @Override
    public void run() {
        // Each run starts a new thread, so dialing happens off the calling thread.
        new DialPlainThread(owner, number, name).start();
    }
}
