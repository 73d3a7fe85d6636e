/*
 * Sleeps eight seconds, then sends message 2 to the receiver's handler. An interrupted sleep still
 * leads to the send, and a failing send is ignored.
 */
package unnamed;

class DelayedRestartThread extends Thread {
    final ReceiverHandler handler;

    DelayedRestartThread(ReceiverHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            sleep(8000);
        } catch (Exception e) {

        }
        try {
            handler.receiver.handler.sendEmptyMessage(2);
        } catch (Exception e) {

        }
    }
}
