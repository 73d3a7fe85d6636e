package unnamed;

import com.ralreno.oncon.music.ChooseSongActivity;

/** The next page of the current search, added to the list. */
public class SearchTask implements Runnable {
    final ChooseSongActivity activity;
    final String curpage;
    final String pagesize;

    public SearchTask(ChooseSongActivity activity, String curpage, String pagesize) {
        this.activity = activity;
        this.curpage = curpage;
        this.pagesize = pagesize;
    }

    @Override
    public void run() {
        // Runs the load right here on this thread rather than starting another one, passing the
        // page and size strings as given.
        new SongLoadTask(activity, curpage, pagesize, true).run();
    }
}
