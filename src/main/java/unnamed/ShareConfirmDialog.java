package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a share or forward before it is sent: whom it goes to (the targets, people or groups),
 * what goes ("arg", and the text shared in "share_text" when there is one), and a note the user
 * may add; send hands the note to the listener (which sends), cancel tells it nothing was sent.
 */
public class ShareConfirmDialog extends DialogFragment {

    /**
     * Either method may go uncalled: closing by the back key or an outside tap calls neither.
     */
    public interface OnActionListener {
        void onCancel();

        void onSend(String msg);
    }

    private OnActionListener actionListener;
    private final List<GroupSendItem> targets = new ArrayList<GroupSendItem>();

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Copies the given items, so later changes to the caller's list don't show here; null clears
     * the targets. Set them before the dialog is created, since names are read only then.
     */
    public void setTargets(List<GroupSendItem> list) {
        targets.clear();
        if (list != null) {
            targets.addAll(list);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        // Missing arguments act as an empty bundle, so both optional texts are left out.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // 16dp in pixels, e.g. density 2.0 gives 32px at the sides and 16px at the top.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad / 2, pad, 0);

        TextView targetView = new TextView(context);
        targetView.setText(targetNames());
        content.addView(targetView);
        if (!TextUtils.isEmpty(args.getString("arg"))) {
            TextView argView = new TextView(context);
            argView.setText(args.getString("arg"));
            argView.setPadding(0, pad / 2, 0, 0);
            content.addView(argView);
        }
        if (!TextUtils.isEmpty(args.getString("share_text"))) {
            TextView shareView = new TextView(context);
            shareView.setText(args.getString("share_text"));
            shareView.setPadding(0, pad / 2, 0, 0);
            content.addView(shareView);
        }
        // final so the send button's listener can read the note when tapped.
        final EditText noteEdit = new EditText(context);
        noteEdit.setHint(R.string.im2_share_note_hint);
        content.addView(noteEdit);

        return new AlertDialog.Builder(context)
                .setTitle(R.string.im2_share_confirm_title)
                .setView(content)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionListener != null) {
                            actionListener.onCancel();
                        }
                    }
                })
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionListener != null) {
                            // The note is trimmed, so a blank note arrives as "", never null.
                            actionListener.onSend(noteEdit.getText().toString().trim());
                        }
                    }
                })
                .create();
    }

    /** The targets' names: a group's name, a person's contact name. */
    private String targetNames() {
        // Names are joined with "、"; a target with no known name shows its id instead.
        StringBuilder sb = new StringBuilder();
        ContactCache contacts = ContactCache.getInstance(getActivity());
        for (GroupSendItem item : targets) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            String name = null;
            if (AppConfig.CHAT_TYPE_GROUP.equals(item.type)) {
                GroupInfo group = CircleManager.getInstance().getGroupInfo(item.id);
                name = group == null ? null : group.getDisplayName();
            } else {
                name = contacts.getName(item.id);
            }
            sb.append(TextUtils.isEmpty(name) ? item.id : name);
        }
        return sb.toString();
    }
}
