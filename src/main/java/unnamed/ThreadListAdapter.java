/*
 * Adapter that turns chat sessions into rows of the message thread list. It works either from a
 * list of thread ids plus a session map, or from ChatScope entries whose ids are looked up in
 * MessageManager's threads; getCount, getItem and getView check scopes first. getView recycles
 * rows through a ViewHolder and posts message 1 to a new ThreadListHandler. That handler's
 * bindItem sets the name, avatar, unread badge, last message, time, send status and intercom icon.
 * Names for numbers are resolved once and kept in contactCache.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.linphone.core.CallDirection;

public class ThreadListAdapter extends BaseAdapter {

    /**
     * Widest the name text may be: screen width minus two dp10 and two dp5 margins and two dp50
     * blocks. With dp10=30, dp5=15 and dp50=150 px, a 1080 px screen gives 1080-60-30-150-150=690.
     * It is computed once when the class loads, using BaseActivity.screenWidth at that moment.
     */
    private static int textMaxWidth = BaseActivity.screenWidth - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp10)
            * 2 - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp5) * 2
            - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp50)
            - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp50);
    private Context context;
    /**
     * Layout for the wide "99+" badge, 30 dp wide by 20 dp tall and pinned to the parent's top
     * right; one instance is shared by every row.
     */
    RelativeLayout.LayoutParams largeBadgeParams;
    /**
     * Layout for counts up to 99, a 20 dp square at the same corner, also shared by all rows.
     */
    RelativeLayout.LayoutParams smallBadgeParams;
    /**
     * Thread ids in display order; read only when scopes is null.
     */
    private ArrayList<String> threadIds;
    /**
     * Sessions keyed by thread id; getView looks up each row's id here in id-list mode.
     */
    private HashMap<String, ChatSession> threadMap;
    /** The chat list of the message tab (its sessions are those of MessageManager, by id). */
    private ArrayList<ChatScope> scopes;
    /** Display names resolved so far, by number; cleared when the contacts change. */
    public final HashMap<String, String> contactCache = new HashMap<String, String>();
    private LayoutInflater inflater;
    private DisplayNameResolver nameResolver;
    /**
     * Replaced on every getView call; earlier handlers still deliver the messages they already had
     * posted.
     */
    private ThreadListHandler threadHandler;

    /**
     * Child views of one row, found once at inflation and stored as the row's tag so recycled rows
     * skip findViewById.
     */
    static class ViewHolder {
        public TextView nameView;
        public ImageView sendStatusView;
        public TextView msgView;
        public TextView timeView;
        public HeadImageView headView;
        public TextView headNotiView;
        public LinearLayout rootLayout;
        public ImageView intercomView;
        public ImageView videoConfView;
    }

    /**
     * Builds the id-list adapter, creates the name resolver and turns the badge sizes from dp into
     * pixels with DensityUtil.
     */
    public ThreadListAdapter(Context context, ArrayList<String> threadIds, HashMap<String, ChatSession> threadMap) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.nameResolver = new DisplayNameResolver(context);
        this.threadIds = threadIds;
        this.threadMap = threadMap;

        int smallBadgeSize = DensityUtil.dipToPx(this.context, 20);
        int largeBadgeSize = DensityUtil.dipToPx(this.context, 30);

        // Width takes the large size and height the small one, so the wide badge keeps the square
        // badge's 20 dp height.
        largeBadgeParams = new RelativeLayout.LayoutParams(largeBadgeSize, smallBadgeSize);
        smallBadgeParams = new RelativeLayout.LayoutParams(smallBadgeSize, smallBadgeSize);

        largeBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        largeBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smallBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        smallBadgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Scope mode: delegates with a null id list and map, then sets scopes, which the other methods
     * check first.
     */
    public ThreadListAdapter(Context context, ArrayList<ChatScope> scopes) {
        this(context, (ArrayList<String>) null, null);
        this.scopes = scopes;
    }

    @Override
    public int getCount() {
        // In id mode a null list counts as empty, giving 0 rows.
        if (scopes != null) {
            return scopes.size();
        }
        return threadIds == null ? 0 : threadIds.size();
    }

    @Override
    public Object getItem(int position) {
        if (scopes != null) {
            return scopes.get(position);
        }
        return threadIds == null ? null : threadIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a session when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout parameters from XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.app_im_thread_listitem, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.im_thread_listitem_root_LL);
            holder.sendStatusView = (ImageView) convertView.findViewById(R.id.im_thread_listitem_sendstatus);
            holder.msgView = (TextView) convertView.findViewById(R.id.im_thread_listitem_msg);
            holder.nameView = (TextView) convertView.findViewById(R.id.im_thread_listitem_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.im_thread_listitem_time);
            holder.headView = (HeadImageView) convertView.findViewById(R.id.im_thread_listitem_head);
            holder.headNotiView = (TextView) convertView.findViewById(R.id.im_thread_listitem_head_noti);
            holder.intercomView = (ImageView) convertView.findViewById(R.id.im_thread_listitem_intercom);
            holder.videoConfView = (ImageView) convertView.findViewById(R.id.im_thread_listitem_videoconf);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Scope mode reads the live session from MessageManager by the scope's id, while id mode
        // uses the adapter's own map. Either lookup can give null, which bindItem treats as
        // nothing to bind.
        ChatSession session = scopes != null
                ? MessageManager.getInstance().getThreads().get(scopes.get(position).getId())
                : threadMap.get(threadIds.get(position));
        // The handler uses the calling thread's looper, so binding runs on a later pass instead of
        // inside getView. If the row is recycled before that, both handlers bind the same holder
        // in posting order, and the later one decides what is shown.
        threadHandler = new ThreadListHandler(holder, session);
        threadHandler.sendEmptyMessage(1);
        return convertView;
    }

    /**
     * Fills one row from a session. Views such as the background, badge, video-conference icon and
     * name drawables are set on every path because rows are reused.
     */
    private void bindItem(ViewHolder holder, ChatSession item) {

        // A null session leaves the recycled row showing what it last held.
        if (item == null) {
            return;
        }

        String chatId = item.getChatId();

        String displayName = item.getChatName();

        int unreadCount = item.unreadCount.get();

        // Sessions that isMessageBlocked reports get the top-chat background; all others get the
        // normal item background.
        boolean isTopChat = MessageManager.getInstance().isMessageBlocked(chatId);

        if (isTopChat) {
            holder.rootLayout.setBackgroundResource(R.drawable.im_thread_list_item_topchat_bg);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.msg_item_bg);
        }
        holder.nameView.setMaxWidth(textMaxWidth);
        // Hidden first; only the group branch can turn it back on.
        holder.videoConfView.setVisibility(View.GONE);

        if (item.getType() == ChatSession.SessionType.P2P) {
            holder.nameView.setCompoundDrawables(null, null, null, null);

            // Resolves a contact name when the session name is empty or is the chat id itself; for
            // example, a name "1001" with chat id "1001" triggers the lookup.
            if (TextUtils.isEmpty(item.getChatName()) || chatId.equals(item.getChatName())) {
                displayName = cachedName(chatId);
            }
            holder.headView.setMobile(chatId);
        } else if (item.getType() == ChatSession.SessionType.GROUP) {
            GroupChatInfo info = MessageManager.getInstance().getGroupInfo(chatId);
            // Group info supplies the display name when present; otherwise the session's own name
            // stays.
            displayName = info == null ? displayName : info.getDisplayName();
            ArrayList mobiles = new ArrayList();
            if (info != null && info.getAllMembers() != null) {
                // At most four members go to the avatar, so a 10-member group passes members 0 to
                // 3.
                for (int i = 0; i < info.getAllMembers().size() && i < 4; i++) {
                    mobiles.add(info.getAllMembers().get(i));
                }
            }
            holder.headView.setMobiles(chatId, mobiles);

            if (MessageManager.getInstance().findVideoConf(chatId) != null) {
                holder.videoConfView.setVisibility(View.VISIBLE);
            }

            // roomType_1 and roomType_2 groups get a drawable after the name, and any other group
            // has the name drawables cleared.
            if (info != null && SIXmppGroupInfo.roomType_1.equals(info.roomtype)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.organization_circle);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (info != null && SIXmppGroupInfo.roomType_2.equals(info.roomtype)) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.business_circle);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
        } else if (item.getType() == ChatSession.SessionType.BATCH) {
            holder.nameView.setCompoundDrawables(null, null, null, null);
            // A batch id is a comma-separated list of numbers. For example, "a,b,c" gives three
            // avatar numbers and a name joining the three resolved names with commas.
            String[] mobiles = chatId.split(",");
            StringBuffer nameBuffer = new StringBuffer();
            if (mobiles != null && mobiles.length > 0) {
                ArrayList<String> ms = new ArrayList<String>();
                if (mobiles != null) {
                    for (int i = 0; i < mobiles.length && i < 4; i++) {
                        ms.add(mobiles[i]);
                    }
                }
                holder.headView.setMobiles(chatId, ms);

                int i = 0;
                for (String mobile : mobiles) {
                    if (i > 0)
                        nameBuffer.append(",");
                    nameBuffer.append(cachedName(mobile));
                    i++;
                }
            }
            displayName = nameBuffer.toString();
        }

        // An unread count of 1 to 99 shows the number in the square badge, and 100 or more shows
        // "99+" in the wide one, so 150 becomes "99+". A count of 0 or less hides the badge.
        if (unreadCount > 0) {
            holder.headNotiView.setVisibility(View.VISIBLE);
            if (unreadCount <= 99) {
                holder.headNotiView.setText("" + unreadCount);
                holder.headNotiView.setLayoutParams(smallBadgeParams);
            } else {
                holder.headNotiView.setText("99+");
                holder.headNotiView.setLayoutParams(largeBadgeParams);
            }
        } else {
            holder.headNotiView.setVisibility(View.GONE);
        }
        holder.nameView.setText(displayName);

        SIXmppMessage lastMessage = item.getLastMessage();

        if (lastMessage != null) {
            // The group flag lets ChatMessageUtils build the preview differently for group chats,
            // with nameResolver supplying names.
            holder.msgView.setText(ChatMessageUtils.buildDisplayText(lastMessage, nameResolver,
                    item.getType() == ChatSession.SessionType.GROUP));

            holder.timeView.setText(ChatMessageUtils.formatSmartTime(lastMessage.time));

            // Only messages this user sent get a status icon: a draft shows the sending icon, an
            // error shows the failed icon, and any other status shows none. Enum values are
            // compared by ordinal.
            if (SIXmppMessage.SourceType.SEND_MESSAGE.ordinal() == lastMessage.sourceType.ordinal()) {
                if (SIXmppMessage.SendStatus.STATUS_DRAFT.ordinal() == lastMessage.status.ordinal()) {
                    holder.sendStatusView.setVisibility(View.VISIBLE);
                    holder.sendStatusView.setImageResource(R.drawable.ic_msg_state_sending);
                } else if (SIXmppMessage.SendStatus.STATUS_ERROR.ordinal() == lastMessage.status.ordinal()) {
                    holder.sendStatusView.setVisibility(View.VISIBLE);
                    holder.sendStatusView.setImageResource(R.drawable.ic_msg_state_failed);
                } else {
                    holder.sendStatusView.setVisibility(View.GONE);
                }
            } else {
                holder.sendStatusView.setVisibility(View.GONE);
            }
        } else {
            // Without a last message, the preview and time text are blanked.
            holder.msgView.setText("");
            holder.timeView.setText("");
        }

        // A positive priority shows the intercom icon. It shows the "in" image when the current
        // call's remote user name starts with "1*" and contains this chat id, as "1*8001" does for
        // chat 8001. That name is taken from the From side for incoming calls and the To side
        // otherwise. With no call, or any exception during the lookup, it shows the "nin" image.
        if (item.getPriority() > 0) {
            holder.intercomView.setVisibility(View.VISIBLE);
            String callid = "";
            try {
                if (LinphoneManager.getCore().getCurrentCall() != null) {
                    if (CallDirection.Incoming.toString().equals(
                            LinphoneManager.getCore().getCurrentCall().getCallLog().getDirection().toString())) {
                        callid = LinphoneManager.getCore().getCurrentCall().getCallLog().getFrom().getUserName();
                    } else {
                        callid = LinphoneManager.getCore().getCurrentCall().getCallLog().getTo().getUserName();
                    }
                }
                if (callid.startsWith("1*") && callid.indexOf(item.getChatId()) >= 0) {
                    holder.intercomView.setImageResource(R.drawable.ic_im_intercom_in);
                } else {
                    holder.intercomView.setImageResource(R.drawable.ic_im_intercom_nin);
                }
            } catch (Exception ex) {
                holder.intercomView.setImageResource(R.drawable.ic_im_intercom_nin);
            }
        } else {
            holder.intercomView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a number's display name on first use and caches it, under a lock on contactCache
     * because that public map may be touched by other code. A null result is stored but reads back
     * as null, so that number is resolved again next time.
     */
    private String cachedName(String number) {
        synchronized (contactCache) {
            String name = contactCache.get(number);
            if (name == null) {
                name = nameResolver.getDisplayName(number);
                contactCache.put(number, name);
            }
            return name;
        }
    }

    /**
     * Handler bound to one row's holder and session. Message 1 runs bindItem, and any exception
     * while binding is printed so one bad row does not stop the list from drawing.
     */
    @SuppressLint("HandlerLeak")
    class ThreadListHandler extends Handler {
        private ViewHolder holder;
        private ChatSession item;

        public ThreadListHandler(ViewHolder holder, ChatSession item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                try {
                    bindItem(holder, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
