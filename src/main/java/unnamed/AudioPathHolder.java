/*
 * Adapter that turns the chat's message list into ListView rows, each with a time label, avatars,
 * a content view and a footer strip of device, send-status and optional urge views. The
 * constructor gives the same message list and chat id to the long-click, click and resend
 * listeners, which find their message through the position stored in each view's tag. getView
 * inflates a row only when no recycled view is passed in, then rebinds every per-message setting
 * on each call. Audio rows are recorded in a path-to-view map, which the click handler also
 * receives and getAudioViews exposes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.widget.MsgDeviceView;
import com.ralreno.oncon.widget.MsgMusicView;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;
import com.ralreno.oncon.widget.MsgSendStatusView;
import com.ralreno.oncon.widget.MsgUrgeStatusView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AudioPathHolder extends BaseAdapter{

    /**
     * Maps an audio file path to the row view that currently shows it. It is a WeakHashMap, so an
     * entry can drop out once nothing else references its path string. It is wrapped with
     * Collections.synchronizedMap, which still requires holding the map's lock while iterating.
     */
    private Map<String, MiniIlbcPlayerView> audioViews;
    /**
     * Static, so each new adapter overwrites it for every instance; rows and content views are
     * built with whichever context was set last.
     */
    private static Context context;
    private String chatId = "";
    /**
     * Set only for non-group sessions; in groups it stays null, as does callHelper.
     */
    private String peerId;
    private ChatSession.SessionType chatType;
    private LayoutInflater inflater;
    /**
     * Pixel paddings read from dimens once in the constructor. Incoming bubbles get paddingShort
     * on the left and paddingLong on the right, and outgoing bubbles the reverse.
     */
    private int paddingTop, paddingBottom, paddingShort, paddingLong;
    private int sideMargin;
    public static String defaultText = "";

    /** 正在播放的语音文件路径，没有时为 "" */
    public static String audioPath = "";
    private CallHelper callHelper;
    // chat message view list
    private List<SIXmppMessage> messages;

    // message long click listener
    View.OnLongClickListener longClickListener;

    // message click listener
    View.OnClickListener messageClickListener;

    // resend message click listener
    View.OnClickListener resendListener;

    // name resolver
    private DisplayNameResolver nameResolver;

    /**
     * Child views cached in the row's tag at inflation, so a recycled row is rebound without
     * findViewById. urgeStatusView is null unless AppConstants.SHOW_URGE_STATUS was set when the
     * row was inflated.
     */
    static class ViewHolder {
        ChatMessageView contentView; // 消息内容
        LinearLayout contentLayout; // 消息内容框布局
        MsgDeviceView deviceView; // 消息来源显示框
        MsgSendStatusView sendStatusView;//消息发送成功视图
        MsgUrgeStatusView urgeStatusView;//消息催办状态视图
        MsgRoundAngleImageView leftHead;
        MsgRoundAngleImageView rightHead;
        ImageView statusIcon;// state
        LinearLayout bgLayout;// 消息背景布局
        TextView timeText; // 消息逑达时间
        ProgressBar loadingBar;//加载进度条
    }

    public AudioPathHolder(Context context, CallHelper helper, String id,
                           String peerId, List<SIXmppMessage> messages, ChatSession.SessionType type) {
        AudioPathHolder.context = context;
        inflater = LayoutInflater.from(context);
        this.chatId = id;
        this.chatType = type;
        // Session types are compared by ordinal. For GROUP, peerId and callHelper stay null, and
        // MessageClickHandler receives those nulls below.
        if (type.ordinal() != ChatSession.SessionType.GROUP.ordinal()) {
            this.peerId = peerId;
            this.callHelper = helper;
        }
        this.messages = messages;

        nameResolver = new DisplayNameResolver(context);

        longClickListener = new MessageLongClickListener(context, messages, chatId);

        // Resend thread type: GROUP maps to GROUP, BATCH maps to BATCH, and every other session
        // type maps to P2P.
        if (type.ordinal() == ChatSession.SessionType.GROUP.ordinal()) {
            resendListener = new ResendMessageClickListener(context, messages, chatId,
                    SIXmppThreadInfo.Type.GROUP);
        } else if (type.ordinal() == ChatSession.SessionType.BATCH.ordinal()) {
            resendListener = new ResendMessageClickListener(context, messages, chatId,
                    SIXmppThreadInfo.Type.BATCH);
        } else {
            resendListener = new ResendMessageClickListener(context, messages, chatId,
                    SIXmppThreadInfo.Type.P2P);
        }

        // Built before messageClickListener, which gets this same map instance, so the rows
        // registered in getView are the ones the click handler sees.
        audioViews = Collections.synchronizedMap( new WeakHashMap<String, MiniIlbcPlayerView>() );
        messageClickListener = new MessageClickHandler(context, messages, audioViews, callHelper, this.peerId, chatId);
        paddingTop = context.getResources().getDimensionPixelSize(
                R.dimen.app_im_msgbg_padding_top);
        paddingBottom = context.getResources().getDimensionPixelSize(
                R.dimen.app_im_msgbg_padding_bottom);
        paddingShort = context.getResources().getDimensionPixelSize(
                R.dimen.app_im_msgbg_padding_short);
        paddingLong = context.getResources().getDimensionPixelSize(
                R.dimen.app_im_msgbg_padding_long);

        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.dp10);

    }

    public Map<String, MiniIlbcPlayerView> getAudioViews() {
        return audioViews;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the row type in a fixed order. A null message gives -1. Otherwise the invalid-file or
     * not-supported placeholder text gives -2 before the content type is looked at, a text
     * containing an invite marker gives -3, and anything else gives the ordinal of its content
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        SIXmppMessage message = messages.get(position);
        if(message == null) {
            return -1;
        }

        if(ChatConstants.validFileText.equals(message.textContent) || ChatConstants.notSupportText.equals(message.textContent)) {
            return -2;
        }

        if(InviteTemplateLoader.containsMarker(message.textContent)) {
            return -3;
        }

        return message.contentType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return SIXmppMessage.ContentType.values().length + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null message returns convertView unbound, or an empty view when none was passed in.
        SIXmppMessage mms = messages.get(position);

        if (mms != null) {

            // Both flags test the message text, not its content type, so a placeholder text
            // overrides the type in the layout, background and footer choices below.
            boolean isValidFile = ChatConstants.validFileText.equals(mms.textContent);

            boolean isNotSupport = ChatConstants.notSupportText.equals(mms.textContent);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.app_im_message_listitem, null);

                holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.im_message_listitem_Layout_messagebg);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.im_message_listitem_msg);
                // Cleared before children are added in a fixed order: content view, device view,
                // then the horizontal status strip.
                holder.contentLayout.removeAllViews();
                // 聊天内容视图
                holder.contentView = ChatConstants.createMessageView(context, mms, nameResolver, isValidFile, isNotSupport);
                holder.contentLayout.addView((View) holder.contentView);

                holder.deviceView = new MsgDeviceView(context);
                holder.contentLayout.addView(holder.deviceView);

                // Holds the send status and, when created, the urge status side by side, inset
                // sideMargin from the right.
                LinearLayout tmp = new LinearLayout(context);
                tmp.setOrientation(LinearLayout.HORIZONTAL);
                tmp.setPadding(0, 0, sideMargin, 0);
                holder.sendStatusView = new MsgSendStatusView(context);
                tmp.addView(holder.sendStatusView);

                // The urge view exists only if SHOW_URGE_STATUS was set when the row was inflated. Later
                // uses check it for null.
                if (AppConstants.SHOW_URGE_STATUS) {
                    holder.urgeStatusView = new MsgUrgeStatusView(context);
                    tmp.addView(holder.urgeStatusView);
                }

                holder.contentLayout.addView(tmp);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.im_message_listitem_status);
                holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.im_message_listitem_loadingstatus);

                holder.leftHead = (MsgRoundAngleImageView) convertView.findViewById(R.id.im_message_listitem_lefthead);
                holder.rightHead = (MsgRoundAngleImageView) convertView.findViewById(R.id.im_message_listitem_righthead);

                holder.timeText = (TextView) convertView.findViewById(R.id.im_message_listitem_TextView_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置消息时间
            String time = ChatMessageUtils.formatFullTime(mms.time);
            if (StringUtils2.isEmpty(time)) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setText(time);
                holder.timeText.setVisibility(View.VISIBLE);
            }

            // Both indicators are reset on every bind because a recycled row may still show them;
            // only a sent draft or a failed message turns one back on below.
            holder.statusIcon.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);

            String from = "";
            // Centered rows: the placeholder texts plus intercom, system, news, video-conference
            // and team types show no avatar and no side padding, and from stays empty. A message
            // whose sourceType is neither receive nor send keeps the heads, gravity and padding of
            // the recycled row.
            if (isValidFile || isNotSupport
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_INTERCOM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_SYSTEM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_NEWS
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_VIDEO_CONF
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_TEAM) {

                // 中间消息
                holder.leftHead.setVisibility(View.GONE);
                holder.rightHead.setVisibility(View.GONE);

                holder.bgLayout.setGravity(Gravity.CENTER);
                holder.bgLayout.setPadding(0, paddingTop, 0, paddingBottom);

            } else {
                if (mms.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {

                    // Only group chats resolve the sender's display name; it labels the avatar
                    // here and the device view further down.
                    if (chatType.ordinal() == ChatSession.SessionType.GROUP.ordinal()) {
                        from = nameResolver.getDisplayName(mms.from);
                    }
                    holder.leftHead.setVisibility(View.VISIBLE);
                    holder.rightHead.setVisibility(View.GONE);

                    // Groups load the sender's avatar; other session types load it from chatId and
                    // peerId.
                    if (chatType.ordinal() == ChatSession.SessionType.GROUP.ordinal()) {
                        holder.leftHead.loadHead(mms.from, from);
                    } else {
                        holder.leftHead.loadHead(chatId, peerId);
                    }

                    holder.bgLayout.setGravity(Gravity.LEFT);
                    holder.bgLayout.setPadding(paddingShort, paddingTop, paddingLong, paddingBottom);

                } else if (mms.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {

                    holder.leftHead.setVisibility(View.GONE);
                    holder.rightHead.setVisibility(View.VISIBLE);

                    // Outgoing rows always show the logged-in account's own avatar and display
                    // name.
                    holder.rightHead.setMobile(AccountManager.getInstance().getMobile());
                    holder.rightHead.loadHead(AccountManager.getInstance().getMobile(), nameResolver.getDisplayName(AccountManager.getInstance().getMobile()));

                    holder.bgLayout.setGravity(Gravity.RIGHT);


                    // A draft shows the progress bar. An error shows the status icon, tagged with
                    // the row position so resendListener can find the message in the shared list.
                    // Any other status leaves both hidden after the reset above.
                    switch (mms.status) {
                        case STATUS_DRAFT: // loading
                            holder.loadingBar.setVisibility(View.VISIBLE);
                            break;
                        case STATUS_ERROR: // resend
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            holder.statusIcon.setTag(R.id.tag_position, position);
                            holder.statusIcon.setOnClickListener(resendListener);
                            break;
                    }

                    holder.bgLayout.setPadding(paddingLong, paddingTop, paddingShort, paddingBottom);
                }
            }

            holder.contentView.setMessage(mms);
            // Every centered type plus image-text, the two HTML types and link messages get a
            // transparent background. The extra types still sit left or right by direction.
            if (isValidFile || isNotSupport
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_INTERCOM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_SYSTEM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_NEWS
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_IMAGE_TEXT
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_HTML_TEXT_2
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_HTML_TEXT_GENERAL
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_LINK_MSG
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_TEAM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_VIDEO_CONF) {

                // 中间消息
                ((View) holder.contentView).setBackgroundColor(Color.TRANSPARENT);

            } else {
                // All other rows get the incoming or outgoing bubble drawable, chosen by
                // direction.
                if (mms.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                    ((View) holder.contentView).setBackgroundResource(R.drawable.bg_msg_incoming);
                } else if (mms.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                    ((View) holder.contentView).setBackgroundResource(R.drawable.bg_msg_outgoing);
                }
            }

            // A music row shows playing only if its id equals the playing id from
            // ActivityCollector and the music service is playing, buffering or preparing. ERROR or
            // STOPED shows it stopped, any other state leaves the view unchanged, and a row that
            // is not the playing one is shown stopped. A null playing id is treated as empty.
            if(mms.contentType == SIXmppMessage.ContentType.TYPE_MUSIC) {
                String mobile = ActivityCollector.getInstance().getPlayingId();
                if (mobile == null) {
                    mobile = "";
                }

                if (mobile.equals(mms.id)) {
                    switch(ImLifecycleManager.getInstance().musicService.state) {
                        case ERROR:
                        case STOPED:
                            ((MsgMusicView)holder.contentView).setStopped();
                            break;
                        case PLAYING:
                        case BUFFERING:
                        case PREPARING:
                            ((MsgMusicView)holder.contentView).setPlaying();
                            break;
                        default:
                            break;
                    }
                } else {
                    ((MsgMusicView)holder.contentView).setStopped();
                }
            }

            ((View) holder.contentView).getBackground().setAlpha(0xFF);

            ((View) holder.contentView).setTag(R.id.tag_position, position);
            ((View) holder.contentView).setOnLongClickListener(longClickListener);
            ((View) holder.contentView).setOnClickListener(messageClickListener);

            // Dynamic-expression rows instead get a fully transparent background. mutate() gives
            // that drawable its own state, so the alpha change does not reach other drawables
            // loaded from the same resource; every row first had its alpha set to 0xFF just above.
            if(mms.contentType == SIXmppMessage.ContentType.TYPE_AUDIO) {
                // Registers the audio row under its path, first dropping the entry a recycled
                // view had under an earlier path.
                audioViews.values().remove(holder.contentView);
                // Messages that share one audio path share one key, so the row bound last is the
                // one kept.
                audioViews.put(mms.audioPath, (MiniIlbcPlayerView)holder.contentView);
            } else if(mms.contentType == SIXmppMessage.ContentType.TYPE_DYN_EXP) {
                ((View) holder.contentView).getBackground().mutate().setAlpha(0);
            }

            // All footer views start hidden on each bind; the block below shows only the ones that
            // apply.
            holder.deviceView.setVisibility(View.GONE);
            holder.sendStatusView.setVisibility(View.GONE);
            if(holder.urgeStatusView != null) {
                holder.urgeStatusView.setVisibility(View.GONE);
            }
            // The footer is skipped for placeholder texts and for intercom, system, news,
            // video-conference and SIP-call rows. Team rows still reach it even though they are
            // centered, while SIP-call rows, though side-aligned, do not.
            if (!(isValidFile || isNotSupport
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_INTERCOM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_SYSTEM
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_NEWS
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_VIDEO_CONF
                    || mms.contentType == SIXmppMessage.ContentType.TYPE_SIP_CALL)) {
                if (mms.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                    // In groups the device view always shows, labelled with the sender name;
                    // otherwise it shows only if setMessage left shouldShow true.
                    if (chatType.ordinal() == ChatSession.SessionType.GROUP.ordinal()) {

                        holder.deviceView.setFromName(from);
                        holder.deviceView.setMessage(mms);
                        holder.deviceView.setVisibility(View.VISIBLE);
                    } else {
                        holder.deviceView.setMessage(mms);
                        if (holder.deviceView.shouldShow) {

                            holder.deviceView.setVisibility(View.VISIBLE);

                        }

                    }

                } else if (mms.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                    // The send status view gets the row position and a thread id, which is chatId
                    // in groups and empty otherwise; it is shown only if binding set statusShown.
                    holder.sendStatusView.setPosition(position);
                    String threadId = "";
                    if (chatType.ordinal() == ChatSession.SessionType.GROUP.ordinal()) {
                        threadId = chatId;
                    }
                    holder.sendStatusView.bindMessage(mms, threadId);

                    if (holder.sendStatusView.statusShown) {
                        holder.sendStatusView.setVisibility(View.VISIBLE);
                    }

                    // Urge status is bound only in P2P chats whose chatId is not a special id, and
                    // only when the urge view was created.
                    if (chatType.ordinal() == ChatSession.SessionType.P2P.ordinal()) {

                        if (!StringUtils2.isSpecialId(chatId)) {

                            if (holder.urgeStatusView != null) {
                                holder.urgeStatusView.setPosition(position);
                                holder.urgeStatusView.bindMessage(mms, peerId);
                            }
                        }
                    }
                }
            }
        }

        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }
}
