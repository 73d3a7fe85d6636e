package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of JNIReadTwoCard.cardReader: the native ID-card library posts its messages to it
 * on the main thread.
 */
public class CardReaderHandler extends Handler {

    public CardReaderHandler() {
        // The main looper means messages are handled on the UI thread, whichever thread creates
        // the handler.
        super(Looper.getMainLooper());
    }
}
