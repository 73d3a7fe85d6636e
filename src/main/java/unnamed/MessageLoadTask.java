/*
 * Loads the previous page of the list's thread into its message list, counting pageCount down, and
 * signals the list's handler with 3011.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;

import java.util.List;

public class MessageLoadTask implements Runnable {
    final IMMessageListView listView;

    public MessageLoadTask(IMMessageListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Example: pageCount 3 and lastPageSize 4 give pageCount 2 and offset 1*10+4=14, reading
        // ten rows. At 0 it reads the first four rows; below 0 it loads nothing.
        listView.pageCount--;
        if (listView.pageCount >= 1) {
            int offset = (listView.pageCount - 1) * 10
                    + listView.lastPageSize;
            List<SIXmppMessage> temp = MessageManager.getInstance().getMessagesByLimit(listView.threadId,
                    offset, 10, "asc");
            listView.messages.addAll(temp);
            listView.handler.sendEmptyMessage(3011);
        } else if (listView.pageCount == 0) {
            List<SIXmppMessage> temp = MessageManager.getInstance().getMessagesByLimit(listView.threadId,
                    0, listView.lastPageSize, "asc");
            listView.messages.addAll(temp);
            listView.handler.sendEmptyMessage(3011);
        }
    }
}
