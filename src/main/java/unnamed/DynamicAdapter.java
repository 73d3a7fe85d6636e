/*
 * Binds each SourceDynamic in a shared feed list to a recycled list row: the avatar and name, a
 * share card or type icon, linked text, elapsed time, a photo grid sized by photo count, comment
 * rows and a like-user strip. Row views are cached in a FeedViewHolder stored as the view tag, so
 * every bind must reset the visibility and children that earlier binds touched. Clicks are routed
 * to small listener classes. Deletion goes through a confirm dialog, deleteFeed and
 * FeedDeleteCallback, which edits the same feeds list and posts its outcome to the shared handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.CommentLayout;
import com.ralreno.oncon.activity.friendcircle.Fc_shareToFriends;
import com.ralreno.oncon.activity.friendcircle.FeedLikeUserLayout;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public class DynamicAdapter extends BaseAdapter {
    public Context context;
    /**
     * Shared with FeedDeleteCallback, which removes entries from it directly; a null list makes
     * getCount return 0.
     */
    public ArrayList<SourceDynamic> feeds;
    /**
     * Passed into each CommentLayout and PopupClickListener so that row actions reach the
     * activity.
     */
    public FriendCircleActivity.ActionListener listener;
    /**
     * Shared resolver used for comment authors, reply targets and like users; the row owner's name
     * uses a fresh resolver instead.
     */
    private DisplayNameResolver emojiParser;
    private NetworkChecker avatarLoader;
    private ApiRequest mediaLoader;
    /**
     * Receives message 18 after a successful delete and 19 on any failure; it is package-private
     * so FeedDeleteCallback can post to it.
     */
    Handler handler;
    public LayoutInflater inflater;
    /**
     * Reassigned on every bind that has photos, so it holds only the grid adapter of the most
     * recently bound row.
     */
    public FriendCircleAvatarAdapter imageAdapter;

    public DynamicAdapter(Context context, ArrayList<SourceDynamic> feeds, NetworkChecker avatarLoader, ApiRequest mediaLoader, Handler handler, FriendCircleActivity.ActionListener listener) {
        this.context = context;
        this.feeds = feeds;
        this.listener = listener;
        this.avatarLoader = avatarLoader;
        this.mediaLoader = mediaLoader;
        this.handler = handler;
        this.emojiParser = new DisplayNameResolver(context);
    }

    public int getCount() {
        return (this.feeds == null)? 0 : this.feeds.size();
    }

    /**
     * A position outside the list throws the list's IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return (this.feeds == null)? null : this.feeds.get(position);
    }

    /**
     * Row ids are positions, so the ids of later rows shift down by one when FeedDeleteCallback
     * removes an entry.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View hostview, ViewGroup parent) {
        View v;
        FeedViewHolder holder;
        // A null hostview means there is no recycled row: the layout is inflated and every child
        // lookup is cached in a FeedViewHolder tag. Otherwise the holder is taken back from the
        // tag.
        if (hostview == null) {
            v = LayoutInflater.from(context).inflate(R.layout.fc_activity_friendcircle_item, null);
            holder = new FeedViewHolder();

            holder.avatar = (HeadImageView)v.findViewById(R.id.fc_item_avatar);
            holder.username = (TextView)v.findViewById(R.id.fc_item_username);
            holder.content = (TextView)v.findViewById(R.id.fc_item_txtContent);
            holder.imageGrid = (GridView)v.findViewById(R.id.fc_item_gridview);
            holder.time = (TextView)v.findViewById(R.id.fc_item_time);
            holder.deleteButton = (TextView)v.findViewById(R.id.fc_item_delete);
            holder.popupButton = (TextView)v.findViewById(R.id.fc_item_commentANDup_popup);
            holder.commentLayout = (LinearLayout)v.findViewById(R.id.fc_item_comment_ll);
            holder.likeLayout = (LinearLayout)v.findViewById(R.id.fc_item_up_ll);
            holder.contentLayout = (LinearLayout)v.findViewById(R.id.fc_item_layout);
            holder.shareLayout = (LinearLayout)v.findViewById(R.id.fc_share_layout);
            holder.shareText = (TextView)v.findViewById(R.id.share_tv);
            holder.typeIcon = (ImageView)v.findViewById(R.id.type_iv);
            holder.fromText = (TextView)v.findViewById(R.id.fc_item_from);

             v.setTag(holder);
        } else {
            v = hostview;
            holder = (FeedViewHolder)v.getTag();
        }
        // Indexes feeds directly, so feeds must be non-null whenever getCount reported rows.
        SourceDynamic feed = this.feeds.get(i);
        String nickname = "";
        // The owner's name is resolved only when a mobile is present. When nickname stays empty,
        // neither the avatar nor the name gets a FriendDetailClickListener.
        if (!StringUtils2.isEmpty(feed.mobile)) {
            DisplayNameResolver p = new DisplayNameResolver(context);
            nickname = p.resolveName(feed.mobile, true, false);
        }
        if (!StringUtils2.isEmpty(feed.mobile)) {
            holder.avatar.setMobile(feed.mobile);
            if (!StringUtils2.isEmpty(nickname)) {
                FriendDetailClickListener l = new FriendDetailClickListener(context, nickname, feed.mobile);
                l.link = feed.userName;
                holder.avatar.setOnClickListener(l);
            }
        }

        if (!StringUtils2.isEmpty(feed.mobile)) {
            if (!StringUtils2.isEmpty(nickname)) {
                holder.username.setText(nickname);
                FriendDetailClickListener l = new FriendDetailClickListener(context, nickname, feed.mobile);
                l.link = feed.userName;
                holder.username.setOnClickListener(l);
            } else {
                // When no name resolves, the raw mobile is shown and the name gets no new click
                // listener.
                holder.username.setText(feed.mobile);
            }
            holder.username.setTextColor(context.getResources().getColor(R.color.friendc_textlink_color));
        }

        // Recycled rows keep the child views of earlier binds, so the share container is cleared
        // before either branch runs.
        holder.shareLayout.removeAllViews();
        String type = feed.resType;
        // A sourceType of "2" renders a Fc_shareToFriends card from detail, icon, shareContent,
        // link and title, and hides the plain text. Any other value, including null through
        // nullToEmpty, takes the type-icon path.
        if ("2".equals(StringUtils2.nullToEmpty(feed.sourceType))) {
            holder.typeIcon.setVisibility(View.GONE);
            holder.shareText.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            Fc_shareToFriends shareView = new Fc_shareToFriends(this.context);
            shareView.bindShare(feed.detail, feed.icon, feed.shareContent, feed.link, feed.title);
            holder.shareLayout.addView(shareView);
        } else {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.shareText.setVisibility(View.GONE);
            // Type icons are shown only when the running package name equals one fixed value; in
            // any other package the icon is hidden.
            if ("com.myyule.android".equals(context.getPackageName())) {
                if ("blog".equals(type)) {
                    holder.typeIcon.setImageResource(R.drawable.m_domain_type);
                    holder.fromText.setVisibility(View.GONE);
                } else if ("clubSubject".equals(type)) {
                    holder.typeIcon.setImageResource(R.drawable.m_club_type);
                    holder.fromText.setVisibility(View.VISIBLE);
                    // fromText shows location.name, or an empty string when location is null.
                    // Clicking it opens the location's page through ProfileLinkClickListener.
                    String fromName =
                            StringUtils2.nullToEmpty(feed.location != null
                                    ? feed.location.name
                                    : "");
                    holder.fromText.setText(fromName);
                    holder.fromText.setOnClickListener(new ProfileLinkClickListener(this, feed));
                } else if ("activty".equals(type)) {
                    holder.typeIcon.setImageResource(R.drawable.m_action_type);
                    holder.fromText.setVisibility(View.GONE);
                } else {
                    holder.typeIcon.setVisibility(View.GONE);
                }
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
        }

        // Plain text is shown only when the feed has no link and has a non-empty detail. For
        // example, a feed with a link keeps the text hidden even if detail is filled.
        if (!StringUtils2.isEmpty(feed.link) || StringUtils2.isEmpty(feed.detail)) {
            holder.content.setVisibility(View.GONE);
        } else {
            // Any exception while linkifying is printed and swallowed, so one bad detail string
            // does not abort the whole row bind.
            try {
                holder.content.setVisibility(View.VISIBLE);
                String content = StringUtils2.nullToEmpty(feed.detail);
                holder.content.setText(HtmlLinkifier.toLinkedText(content));
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());
                // A long press offers a one-item copy dialog for the raw detail string, not the
                // linked text.
                holder.content.setOnLongClickListener(new CopyLongClickListener(content));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        String createTime = feed.createTime;
        if (!StringUtils2.isEmpty(createTime)) {
            // createTime is parsed as a long and shown as elapsed time; a non-numeric value throws
            // NumberFormatException out of getView.
            holder.time.setText(TimeFormatter.formatElapsed(context, Long.valueOf(createTime).longValue()));
        }

        // The delete button shows only on the signed-in user's own feeds; a null feed.mobile
        // never matches.
        if (feed.mobile != null && feed.mobile.equals(AccountManager.getInstance().getSelfMobile())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(context, feed.id, i));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        int width = 0;
        // A null or empty photo list hides the grid, but the item click listener below is still
        // set.
        if(feed.photos == null || feed.photos.size() == 0) {
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            // The photo count picks the value passed as the grid's height, the second LayoutParams
            // argument. One photo gives -2, which is WRAP_CONTENT; two or three give 110 dp; four
            // to six give 224 dp; seven or more give 336 dp, each converted by
            // DensityUtil.dipToPx. For example, five photos take the 224 dp branch.
            if (feed.photos.size() == 1) {
                width = -2;
            } else if (feed.photos.size() <= 3) {
                width = DensityUtil.dipToPx(this.context, 110.0f);
            } else if (feed.photos.size() > 3 && feed.photos.size() <= 6) {
                width = DensityUtil.dipToPx(this.context, 224.0f);
            } else {
                if (feed.photos.size() > 6) {
                    width = DensityUtil.dipToPx(this.context, 336.0f);
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, width);
            // ColorDrawable(0) is fully transparent, so pressed grid cells draw no selector
            // highlight.
            holder.imageGrid.setSelector(new ColorDrawable(0));
            holder.imageGrid.setLayoutParams(params);
            imageAdapter = new FriendCircleAvatarAdapter(
                    context, feed.photos);
            holder.imageGrid.setAdapter(imageAdapter);
        }

        // Set on every row, with or without photos, so that clicks carry this row's feed.
        holder.imageGrid.setOnItemClickListener(new ImageItemClickListener(context, feed));
        ArrayList<CommentItem> opFeed = feed.comments;
        ArrayList<SourceUp> opUp = feed.ups;
        // Comment and like containers are cleared first because recycled rows keep their earlier
        // children.
        holder.commentLayout.removeAllViews();
        // contentLayout wraps both comments and likes. A null comment list hides it here, and the
        // like section below may show it again.
        if(opFeed == null) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            if(opFeed.size() > 0) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.commentLayout.setVisibility(View.VISIBLE);
            } else {
                // With no comments, the wrapper is hidden only if likes are also null or empty;
                // the comment list itself is hidden either way.
                if(opUp == null || opUp.size() == 0) {
                    holder.contentLayout.setVisibility(View.GONE);
            }

                holder.commentLayout.setVisibility(View.GONE);
            }

            String replyName = "";
            String replyId = "";
            // Comments are added in reverse list order, last element first. Entries with an empty
            // userId, or whose author name resolves empty, add no view.
            for (int k = opFeed.size() - 1; k >= 0; k--) {
                if (!StringUtils2.isEmpty(opFeed.get(k).userId)) {
                    String authorNickname = this.emojiParser.resolveName(
                            opFeed.get(k).userId,
                            true, false);

                    // replyName and replyId are reset per comment, so a comment without a
                    // reply target shows no target.
                    replyName = "";
                    replyId = "";
                    if (!StringUtils2.isEmpty(opFeed.get(k).toUserId)) {
                        replyId = opFeed.get(k).toUserId;
                        replyName = this.emojiParser.resolveName(replyId,
                                true, false);
                    }
                    if (!StringUtils2.isEmpty(authorNickname)) {
                        try {
                            // Each CommentLayout gets the row position i so that its actions can
                            // refer back to this feed. A failure while building one comment is
                            // printed and that comment is skipped.
                            CommentLayout commentLayout = new CommentLayout(context, listener, i);
                            commentLayout.bind(authorNickname, opFeed.get(k).content,
                                    StringUtils2.nullToEmpty(opFeed.get(k).userId),
                                    StringUtils2.nullToEmpty(opFeed.get(k).id),
                                    opFeed.get(k).type,
                                    replyName, replyId);
                            holder.commentLayout.addView(commentLayout);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        boolean bLike = true;
        boolean like = false;
        this.inflater = LayoutInflater.from(context);
        holder.likeLayout.removeAllViews();
        if(opUp == null) {
            holder.likeLayout.setVisibility(View.GONE);
        } else {
            if (opUp.size() > 0) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.likeLayout.setVisibility(View.VISIBLE);
            } else {
                // With zero likes, the wrapper is hidden only when comments are null or empty,
                // matching the rule in the comment section.
                if (opFeed == null || opFeed != null && opFeed.size() == 0) {
                    holder.contentLayout.setVisibility(View.GONE);
                }
                holder.likeLayout.setVisibility(View.GONE);
            }
            // names only collects resolved nicknames, so that at the end the code can tell whether
            // any like user was shown.
            String names = "";
            FeedLikeUserLayout likeUserLayout = new FeedLikeUserLayout(context);
            int index = opUp.size() - 1;
            boolean like_self = false;
            // Likes are walked from last to first. Only the entry at index 0, which is added last,
            // passes false as the final argument of addLikeUser.
            while (index >= 0) {
                if (!StringUtils2.isEmpty(opUp.get(index).phone)) {
                    String upNickname = this.emojiParser.resolveName(
                            opUp.get(index).phone, true, false);

                    if (!StringUtils2.isEmpty(upNickname)) {
                        names += upNickname;
                        if (index == 0) {
                            likeUserLayout.addLikeUser(upNickname, opUp.get(index).userId, opUp.get(index).phone, false);
                        } else {
                            likeUserLayout.addLikeUser(upNickname, opUp.get(index).userId, opUp.get(index).phone, true);
                        }
                    }

                    // only the first match decides whether the current user has liked
                    if (bLike) {
                        // The net effect is that like ends true exactly when some entry with a
                        // non-empty phone equals the self mobile. For ups [A, self, B], the loop
                        // sets false at B and true at self, then stops checking, so A cannot reset
                        // it.
                        if (AccountManager.getInstance().getSelfMobile().equals(opUp.get(index).phone)) {
                            bLike = false;
                            like_self = true;
                        } else {
                            like_self = false;
                        }
                    }
                }
                index--;
            }

            if (likeUserLayout != null) {
                holder.likeLayout.addView(likeUserLayout);
            }

            // If every like user resolved to an empty name, the like strip is hidden even though
            // likes exist, and contentLayout keeps whatever was set above.
            if(!StringUtils2.isEmpty(names)) {
                holder.likeLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.likeLayout.setVisibility(View.GONE);
            }

            like = like_self;
        }

        // The popup gets the feed id and whether the signed-in user already liked it; like stays
        // false when ups is null.
        holder.popupButton.setOnClickListener(new PopupClickListener(context, this.listener, i, feed.id, like));
        return v;
    }

    /**
     * Sends the feed id and the self mobile through AccountRequester, and the outcome arrives in
     * FeedDeleteCallback with position i. An exception while starting the request posts message 19
     * directly.
     */
    public void deleteFeed(String feedid, int i) {
        try {
            new AccountRequester(this.context, new FeedDeleteCallback(this, i)).syncData(StringUtils2.nullToEmpty(feedid), AccountManager.getInstance().getSelfMobile());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(19);
        }
    }

    /**
     * Shows a list dialog with a single copy item; choosing it copies s to the clipboard through
     * CopyItemClickListener.
     */
    private void showDeleteDialog(String s) {
        String[] items = {this.context.getResources().getString(R.string.fc_del_dynamic_copy)};
        new AlertDialog.Builder(this.context).setItems(items, new CopyItemClickListener(this, s)).show();
    }

    /**
     * Holds the raw detail text captured at bind time, so the copy dialog uses the text of the row
     * that was long-pressed.
     */
    public class CopyLongClickListener implements View.OnLongClickListener {
        private String content;

        public CopyLongClickListener(String copy) {
            this.content = copy;
        }

        @Override
        public boolean onLongClick(View view) {
            DynamicAdapter.this.showDeleteDialog(this.content);
            // Returning false reports the long click as not consumed.
            return false;
        }
    }

    /**
     * Opens a confirm dialog for one feed. The positive button hands this listener, with its
     * feedId and position, to ConfirmDialogListener, and the negative button only dismisses the
     * dialog.
     */
    public class DeleteClickListener implements View.OnClickListener
    {
        /** the adapter, for the confirm listener */
        final DynamicAdapter adapter = DynamicAdapter.this;
        /**
         * Row index captured when the row was bound.
         */
        int position;
        String feedId;
        private Context context;

        public DeleteClickListener(Context context, String id, int i) {
            this.context = context;
            this.feedId = id;
            this.position = i;
        }

        @Override
        public void onClick(View view) {
            new AlertDialog.Builder(this.context)
                    .setTitle(this.context.getString(R.string.memo))
                    .setPositiveButton(this.context.getString(R.string.fc_confirm), new ConfirmDialogListener(this))
                    .setNegativeButton(this.context.getString(R.string.fc_cancel), new DeleteCancelClickListener(this))
                    .setMessage(this.context.getString(R.string.fc_delete_dynamic))
                    .show();
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    static class FeedViewHolder {
        HeadImageView avatar;
        GridView imageGrid;
        LinearLayout commentLayout;
        LinearLayout contentLayout;
        LinearLayout likeLayout;
        LinearLayout shareLayout;
        TextView content;
        TextView deleteButton;
        TextView popupButton;
        TextView shareText;
        TextView time;
        TextView username;
        TextView fromText;
        ImageView typeIcon;
    }
}
