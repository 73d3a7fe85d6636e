/*
 * Builds a group avatar as a PNG stream by drawing up to four member avatars in a 2x2 grid over a
 * bundled background bitmap. When the key has no members, the group's member list is queried and
 * copied into the key before drawing, so a key reused from GroupAvatarLoader's cache keeps it for
 * later loads. Each tile comes from loadMemberBitmap, which picks a member image and rounds its
 * corners, or falls back to a shared placeholder. The encoded stream is held so cleanup can close
 * it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Priority;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 讨论组头像
 * <p>
 */
public class GroupAvatarFetcher implements BlockingDataFetcher {
    /**
     * The canvas takes the background's own size; these statics are decoded once, when the class
     * is first loaded.
     */
    private static final Bitmap background = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.grouprenbg);
    private static final Bitmap placeholder = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.qmen);
    private static final int width = background.getWidth();
    private static final int height = background.getHeight();
    /**
     * Pixel margins: outerSpace separates tiles from the outer edge, innerSpace from the centre
     * lines.
     */
    private static final int outerSpace = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.headimageview_out_space);
    private static final int innerSpace = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.headimageview_in_space);

    private final GroupKey model;
    private InputStream stream;
    private volatile boolean cancelled;

    public GroupAvatarFetcher(GroupKey model) {
        this.model = model;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return buildAvatarStream(priority);
    }

    public InputStream buildAvatarStream(Priority priority)
            throws Exception {
        // A null or empty list triggers a remote query; if the group info still has no members,
        // null is returned without drawing.
        if (model.members == null || model.members.size() <= 0) {
            // 从网络加载远程群组成员数据
            GroupManager.chatroom_members_query2(model.contactId);
            SIXmppGroupInfo info = MessageManager.getInstance().getGroupInfo(model.contactId);
            if (info == null || info.getAllMembers() == null
                    || info.getAllMembers().size() <= 0) {
                return null;
            }
            if (model.members == null) {
                model.members = new ArrayList<String>();
            }
            // Members are appended to the key's own list, which may be the instance shared through
            // GroupAvatarLoader's cache.
            model.members.addAll(info.getAllMembers());
        }
        try {
            // Same size as the background, so drawing it at 0,0 fills the canvas exactly.
            Bitmap bitmap = Bitmap.createBitmap(width, height, background.getConfig());
            // 指定在Bitmap上绘图
            Canvas canvas = new Canvas(bitmap);
            Rect src = new Rect();
            Rect dst = new Rect();
            // 绘制背景图片
            canvas.drawBitmap(background, 0, 0, null);
            // The first member always fills the top-left tile; each later tile is drawn only when
            // that many members exist, so one member leaves three quarters showing background.
            Bitmap b = loadMemberBitmap(model.members.get(0));
            // 绘制第1个头像
            src.left = 0;
            src.top = 0;
            src.right = b.getWidth();
            src.bottom = b.getHeight();
            // Example: width and height 100, outerSpace 4, innerSpace 2 put the top-left tile at
            // 4..48 on both axes, and the whole source is scaled into it.
            dst.left = outerSpace;
            dst.top = outerSpace;
            dst.right = width / 2 - innerSpace;
            dst.bottom = height / 2 - innerSpace;
            canvas.drawBitmap(b, src, dst, null);
            if (model.members.size() > 1) {
                // 绘制第2个头像
                b = loadMemberBitmap(model.members.get(1));
                src.left = 0;
                src.top = 0;
                src.right = b.getWidth();
                src.bottom = b.getHeight();
                // Same example: the right-hand tiles span x 52..96, and the bottom ones y 52..96.
                dst.left = width / 2 + innerSpace;
                dst.top = outerSpace;
                dst.right = width - outerSpace;
                dst.bottom = height / 2 - innerSpace;
                canvas.drawBitmap(b, src, dst, null);
            }
            if (model.members.size() > 2) {
                // 绘制第3个头像
                b = loadMemberBitmap(model.members.get(2));
                src.left = 0;
                src.top = 0;
                src.right = b.getWidth();
                src.bottom = b.getHeight();
                dst.left = outerSpace;
                dst.top = height / 2 + innerSpace;
                dst.right = width / 2 - innerSpace;
                dst.bottom = height - outerSpace;
                canvas.drawBitmap(b, src, dst, null);
            }
            if (model.members.size() > 3) {
                // 绘制第4个头像
                b = loadMemberBitmap(model.members.get(3));
                src.left = 0;
                src.top = 0;
                src.right = b.getWidth();
                src.bottom = b.getHeight();
                dst.left = width / 2 + innerSpace;
                dst.top = height / 2 + innerSpace;
                dst.right = width - outerSpace;
                dst.bottom = height - outerSpace;
                canvas.drawBitmap(b, src, dst, null);
            }
            // Encoded as PNG, which is lossless, so the quality argument has no effect.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
            stream = new ByteArrayInputStream(bo.toByteArray());
        } catch (Exception | Error e) {
            return null;
        }
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
        } finally {
            stream = null;
        }
    }

    @Override
    public String getId() {
        return model.contactId;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Later checks override earlier ones: an existing cached head file beats the organisation
     * icon, which beats the fixed "800", team and "901" icons. Example: member "901" with a cached
     * file shows that file. If the file fails to decode, or nothing matched, the shared
     * placeholder is returned unrounded.
     */
    public Bitmap loadMemberBitmap(String account) {
        Bitmap memberIcon = null;
        if ("800".equals(account)) {
            BitmapDrawable iconDrawable = (BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
            memberIcon = iconDrawable.getBitmap();
        }
        if (account.equals(AppConstants.TEAM_ACCOUNT)) {
            BitmapDrawable iconDrawable = (BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
            memberIcon = iconDrawable.getBitmap();
        }
        if (account.equals("901")) {
            BitmapDrawable iconDrawable = (BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(R.drawable.head_901);
            memberIcon = iconDrawable.getBitmap();
        }
        ContactGroupDao contactGroupDao = new ContactGroupDao(AccountManager.getInstance().getUsername());
        if (contactGroupDao != null && !BlankChecker.isBlank(contactGroupDao.queryOrgName(account))) {
            BitmapDrawable iconDrawable = (BitmapDrawable) MyApplication.getInstance().getResources().getDrawable(R.drawable.enter_noti);
            memberIcon = iconDrawable.getBitmap();
        }
        // 检测本地是否下载过头像
        String cacheName = AvatarCache.getInstance().getHeadPath(account);
        File cacheFile = new File(cacheName);
        if (cacheFile.exists()) {
            memberIcon = BitmapFactory.decodeFile(cacheName);
        }
        if (memberIcon != null) {
            return DensityUtil.roundCorner(
                    memberIcon,
                    MyApplication.getInstance()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.headimageview_round_width));
        } else {
            return placeholder;
        }
    }
}
