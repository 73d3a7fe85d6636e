package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A long press on a message of the chat list (its position is the view's R.id.tag_position tag):
 * a menu to copy a text message and to delete the message from the chat.
 */
public class MessageLongClickListener implements View.OnLongClickListener {

    final Context context;
    final List<SIXmppMessage> messages;
    final String chatId;

    public MessageLongClickListener(Context context, List<SIXmppMessage> messages, String chatId) {
        this.context = context;
        this.messages = messages;
        this.chatId = chatId;
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag(R.id.tag_position);
        if (!(tag instanceof Integer) || (Integer) tag < 0 || (Integer) tag >= messages.size()) {
            return false;
        }
        final SIXmppMessage message = messages.get((Integer) tag);
        final boolean isText = message.contentType == SIXmppMessage.ContentType.TYPE_TEXT;
        ArrayList<String> items = new ArrayList<String>();
        if (isText) {
            items.add(context.getString(R.string.im2_copy));
        }
        items.add(context.getString(R.string.delete));
        new AlertDialog.Builder(context).setItems(items.toArray(new String[items.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isText && which == 0) {
                            ClipboardUtil.setText(context, message.textContent);
                        } else {
                            MessageManager.getInstance().deleteMessage(chatId, message.id);
                        }
                    }
                }).show();
        return true;
    }
}
