package unnamed;

/**
 * Places a call to the phone network: the number goes out with the "9" prefix.
 */
class PstnCallRunnable implements Runnable {
    final CallDialogHelper owner;
    final String number;
    final String name;

    PstnCallRunnable(CallDialogHelper owner, String number, String name) {
        this.owner = owner;
        this.number = number;
        this.name = name;
    }

    @Override
    public void run() {
        new DialPrefixedThread(owner, number, name).start();
    }
}
