package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one of one's live broadcasts: watch the replay (when kept), share, rename, close.
 * Each choice goes to its listener.
 */
public class InfoDialog {

    public interface PlayListener {
        void openPlaybackById(String liveId);
    }

    public interface ShareListener {
        void shareLive(LiveInfo liveInfo);
    }

    public interface ChangeListener {
        void editLiveName(LiveInfo liveInfo);
    }

    public interface ActionListener {
        void closeLive(LiveInfo liveInfo);
    }

    private final Context context;
    private LiveInfo live;
    private PlayListener playListener;
    private ShareListener shareListener;
    private ChangeListener changeListener;
    private ActionListener actionListener;

    public InfoDialog(Context context, LiveInfo live) {
        this.context = context;
        this.live = live;
    }

    public void setLiveData(LiveInfo live) {
        this.live = live;
    }

    public void setPlayListener(PlayListener l) {
        playListener = l;
    }

    public void setShareListener(ShareListener l) {
        shareListener = l;
    }

    public void setChangeListener(ChangeListener l) {
        changeListener = l;
    }

    public void setActionListener(ActionListener l) {
        actionListener = l;
    }

    public void show() {
        // labels and actions are filled in step, and which picks the action by index, so both
        // lists must keep the same length and order.
        final List<Runnable> actions = new ArrayList<Runnable>();
        List<String> labels = new ArrayList<String>();
        // The replay entry is added only when save or liveSaved is "1". This shifts later entries:
        // share is item 1 with a replay and item 0 without.
        if ("1".equals(live.save) || "1".equals(live.liveSaved)) {
            labels.add(context.getString(R.string.app_live_info_play));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // A choice whose listener is unset does nothing.
                    if (playListener != null) {
                        // live is read when the item is chosen, so a setLiveData after show
                        // changes what the actions receive.
                        playListener.openPlaybackById(live.getLiveId());
                    }
                }
            });
        }
        labels.add(context.getString(R.string.app_live_info_share));
        actions.add(new Runnable() {
            @Override
            public void run() {
                if (shareListener != null) {
                    shareListener.shareLive(live);
                }
            }
        });
        labels.add(context.getString(R.string.app_live_info_rename));
        actions.add(new Runnable() {
            @Override
            public void run() {
                if (changeListener != null) {
                    changeListener.editLiveName(live);
                }
            }
        });
        labels.add(context.getString(R.string.app_live_info_close));
        actions.add(new Runnable() {
            @Override
            public void run() {
                if (actionListener != null) {
                    actionListener.closeLive(live);
                }
            }
        });
        new AlertDialog.Builder(context)
                .setTitle(live.getName())
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actions.get(which).run();
                    }
                })
                .show();
    }
}
