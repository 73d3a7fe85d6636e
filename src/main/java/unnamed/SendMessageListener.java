/*
 * Click handler that sends the trimmed input text to the input bar's thread by the route its type
 * selects, then clears the field. Group and one-to-one threads send through their chat managers.
 * Batch messages go through the connection; outside the batch list screen they are also recorded
 * in MessageManager, which creates the batch session if missing.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

import java.util.ArrayList;

public class SendMessageListener implements View.OnClickListener {

    final IMMessageInputBar inputBar;

    public SendMessageListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        String text = inputBar.editText.getText().toString().trim();
        // Empty or whitespace-only input shows a toast and returns, leaving the field as it was.
        if (text == null || text.equals("")) {
            ((BaseActivity) inputBar.getContext()).toastToMessage("消息不能为空");
            return;
        }
        // Without a thread id there is no target, so it returns silently and the text stays.
        if (inputBar.threadId == null || inputBar.threadId.equals("")) {
            return;
        }
        // Types are compared by ordinal. Any other type sends nothing but still clears the field
        // below.
        if (SIXmppThreadInfo.Type.GROUP.ordinal() == inputBar.threadType.ordinal()) {
            XmppManager.getInstance().getGroupChatManager()
                    .createChat(inputBar.threadId).sendTextMessage(text);
        } else if (SIXmppThreadInfo.Type.P2P.ordinal() == inputBar.threadType.ordinal()) {
            XmppManager.getInstance().getChatManager()
                    .createChat(inputBar.threadId).sendTextMessage(text);
        } else if (SIXmppThreadInfo.Type.BATCH.ordinal() == inputBar.threadType.ordinal()) {
            SIXmppMessage message = XmppManager.getInstance().getConnection().sendBatchMsg(inputBar.threadId, text, SIXmppMessage.ContentType.TYPE_TEXT);
            // On the batch list screen this step is skipped, so MessageManager is not told about
            // the message here.
            if (!(inputBar.getContext() instanceof IMBatchMessageListActivity)) {
                if (MessageManager.getInstance().getThreads().get(inputBar.threadId) == null) {
                    ChatSession session = new ChatSession(inputBar.threadId, inputBar.threadId, new ArrayList<SIXmppMessage>(), ChatSession.SessionType.BATCH);
                    MessageManager.getInstance().addThread(inputBar.threadId, session);
                }
                MessageManager.getInstance().onNewMessage(inputBar.threadId, message);
            }
        }
        inputBar.editText.setText("");
    }


}
