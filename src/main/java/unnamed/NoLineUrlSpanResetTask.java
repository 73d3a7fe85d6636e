/*
 * Clears the clicked flag on the span's CommentLayout one second after the task starts, blocking
 * the thread that runs it for that second.
 */
package unnamed;

import android.os.SystemClock;

import com.ralreno.oncon.activity.friendcircle.CommentLayout;

public class NoLineUrlSpanResetTask implements Runnable {
    final CommentLayout.NoLineURLSpan span;

    public NoLineUrlSpanResetTask(CommentLayout.NoLineURLSpan noLineURLSpan) {
        span = noLineURLSpan;
    }

    @Override
    public void run() {
        SystemClock.sleep(1000);
        CommentLayout.setClicked(span.layout, false);
    }
}
