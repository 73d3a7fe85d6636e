package unnamed;

import com.ralreno.oncon.music.ChooseSongActivity;

/** A new search: the first page, replacing the list; it becomes the screen's request task. */
public class LoadSongsTask implements Runnable {
    final ChooseSongActivity activity;
    final String curpage;
    final String pagesize;

    public LoadSongsTask(ChooseSongActivity activity, String curpage, String pagesize) {
        this.activity = activity;
        this.curpage = curpage;
        this.pagesize = pagesize;
    }

    @Override
    public void run() {
        // The previous request is cancelled so its page does not mix with the new search.
        SongLoadTask previous = ChooseSongActivity.getRequestTask(activity);
        if (previous != null) {
            previous.cancel();
        }
        SongLoadTask task = ChooseSongActivity.setRequestTask(activity,
                new SongLoadTask(activity, curpage, pagesize, false));
        // Runs on this thread. The task is registered before it runs, so a later search can cancel
        // it.
        task.run();
    }
}
