/*
 * A thread that keeps the blacklist listener that started it. Its run method has no statements.
 */
package unnamed;

class ContactSettingBlacklistThread extends Thread {
    final ContactSettingBlacklistListener listener;

    ContactSettingBlacklistThread(
            final ContactSettingBlacklistListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
