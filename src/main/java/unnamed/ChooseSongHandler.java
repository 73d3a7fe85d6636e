package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.music.ChooseSongActivity;

import java.util.ArrayList;

/**
 * The song list's UI: LOADED a new first page, MORE the next page, FAILED a failed search, SHOW
 * redraws. A full page means there may be more (the footer shows while there may be).
 */
public class ChooseSongHandler extends Handler {
    public static final int SHOW = 0;
    public static final int LOADED = 1;
    public static final int MORE = 2;
    public static final int FAILED = 3;

    final ChooseSongActivity activity;
    /**
     * Tracks whether the footer is attached, so it is added or removed at most once per change.
     */
    private boolean footer;

    public ChooseSongHandler(ChooseSongActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        ArrayList<CircleRecord> songs = ChooseSongActivity.getSongs(activity);
        switch (msg.what) {
            case LOADED:
                // LOADED empties both lists before the page is added, so a new search starts from
                // nothing.
                songs.clear();
                ChooseSongActivity.getSearchResults(activity).clear();
                // fall through
            case MORE: {
                // For LOADED and MORE, msg.obj must be a non-null ArrayList of CircleRecord.
                ArrayList<CircleRecord> page = (ArrayList<CircleRecord>) msg.obj;
                songs.addAll(page);
                ChooseSongActivity.getSearchResults(activity).addAll(page);
                // A full page may have more after it. With a page size of 20, a page of 20 rows
                // keeps paging and a page of 12 ends the list.
                boolean more = page.size() >= ChooseSongActivity.getPageSize(activity);
                ChooseSongActivity.setHasMore(activity, more);
                // The page counter goes up even on a short page.
                ChooseSongActivity.incrementPage(activity);
                setFooter(more);
                show();
                break;
            }
            case FAILED:
                // A failed load drops the footer, so no further page is offered until the next
                // LOADED or MORE.
                setFooter(false);
                Toast.makeText(activity, R.string.fc_getdata_fails, Toast.LENGTH_SHORT).show();
                break;
            case SHOW:
            default:
                setFooter(false);
                show();
                break;
        }
    }

    private void setFooter(boolean show) {
        if (show && !footer) {
            activity.addFooter(ChooseSongActivity.getListView(activity));
            footer = true;
        } else if (!show && footer) {
            activity.removeFooter(ChooseSongActivity.getListView(activity));
            footer = false;
        }
    }

    private void show() {
        ListAdapter current = ChooseSongActivity.getListView(activity).getAdapter();
        // With a footer attached, the list wraps its adapter in a HeaderViewListAdapter, so it is
        // unwrapped to find ours.
        if (current instanceof android.widget.HeaderViewListAdapter) {
            current = ((android.widget.HeaderViewListAdapter) current).getWrappedAdapter();
        }
        if (current instanceof SongAdapter) {
            ((SongAdapter) current).notifyDataSetChanged();
        } else {
            // The first show installs the adapter, and later shows only notify it.
            ChooseSongActivity.getListView(activity).setAdapter(new SongAdapter());
        }
    }

    /** rows: the song's title over who put it up */
    private class SongAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ChooseSongActivity.getSongs(activity).size();
        }

        @Override
        public Object getItem(int position) {
            return ChooseSongActivity.getSongs(activity).get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position; rows have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // nullToEmpty keeps a missing title or nickname from reaching setText as null.
            CircleRecord song = (CircleRecord) getItem(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(StringUtils2.nullToEmpty(song.getTitle()));
            ((TextView) row.findViewById(android.R.id.text2)).setText(StringUtils2.nullToEmpty(song.getNickName()));
            return row;
        }
    }
}
