package unnamed;

import android.os.Message;

import com.ralreno.oncon.music.ChooseSongActivity;

import java.util.ArrayList;

/**
 * One page of songs for the words in the search box, from the music platform's search; the page
 * goes to the handler as a new list (LOADED) or as more of the list (MORE), FAILED otherwise.
 */
public class SongLoadTask implements Runnable {
    final ChooseSongActivity activity;
    final String curpage;
    final String pagesize;
    final boolean append;
    /**
     * volatile so a cancel() from another thread is seen by the thread running run().
     */
    volatile boolean cancelled;

    public SongLoadTask(ChooseSongActivity activity, String curpage, String pagesize, boolean append) {
        this.activity = activity;
        this.curpage = curpage;
        this.pagesize = pagesize;
        this.append = append;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        String term = ChooseSongActivity.getSearchBox(activity).getText().toString().trim();
        // An empty search box returns without sending any message, so the handler hears nothing.
        if (term.length() == 0) {
            return;
        }
        if (!ChooseSongActivity.getMusicHelper(activity).isNetworkAvailable()) {
            ChooseSongActivity.getHandler(activity).sendEmptyMessage(ChooseSongHandler.FAILED);
            return;
        }
        ApiResult result = ChooseSongActivity.getAdapter(activity).search("song", curpage, pagesize, term);
        // A cancelled or interrupted task drops its result, so a stale page can't overwrite a
        // newer search.
        if (cancelled || Thread.currentThread().isInterrupted()) {
            return;
        }
        if (result != null && "0".equals(result.getStatus())) {
            ArrayList<CircleRecord> page = new ArrayList<CircleRecord>();
            // A non-list payload and non-CircleRecord items are dropped; the handler can get an
            // empty list.
            if (result.getData() instanceof ArrayList) {
                for (Object o : (ArrayList<?>) result.getData()) {
                    if (o instanceof CircleRecord) {
                        page.add((CircleRecord) o);
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = append ? ChooseSongHandler.MORE : ChooseSongHandler.LOADED;
            msg.obj = page;
            ChooseSongActivity.getHandler(activity).sendMessage(msg);
        } else {
            ChooseSongActivity.getHandler(activity).sendEmptyMessage(ChooseSongHandler.FAILED);
        }
    }
}
