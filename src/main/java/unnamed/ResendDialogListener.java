/*
 * Resend-button handler. After closing the dialog, it reloads the message by recipient and id and
 * sends it over the path that matches the owner's chat type: group chat, batch send, or a
 * one-to-one chat addressed by the owner's chat id.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;

		class ResendDialogListener implements DialogInterface.OnClickListener {
			
			final ResendMessageClickListener owner;
			final SIXmppMessage message;
			
			ResendDialogListener(ResendMessageClickListener owner, SIXmppMessage message){
				this.owner = owner;
				this.message = message;
			}

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// The message is looked up again in MessageManager by recipient and id, instead of
				// the list entry being sent directly.
				SIXmppMessage msg = MessageManager.getInstance().getMessageById(message.to, message.id);
				if(SIXmppThreadInfo.Type.GROUP == owner.chatType){
					XmppManager.getInstance().getGroupChatManager().createChat(owner.chatId).sendMessage(msg, true);
				}else if(SIXmppThreadInfo.Type.BATCH == owner.chatType){
					XmppManager.getInstance().getConnection().sendBatchMsg(msg);
				}else {
					XmppManager.getInstance().getChatManager().createChat(owner.chatId).sendMessage(msg);
				}
			}
		}
