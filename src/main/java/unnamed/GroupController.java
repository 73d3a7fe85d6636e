package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.app.im.group.CreateGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群的平台功能：群类型与说明、建群与拉人、群二维码、会议主持人设置、群管理权限设置。
 * 请求走 IM 平台接口（NetInterface），在后台线程执行，结果在主线程回调。
 */
public class GroupController {

    /** 群管理权限改变后，设置界面返回的结果码 */
    public static final int RESULT_SETTING_CHANGED = 2001;

    public interface GroupSettingListener {
        /** @param value 2 有管理权限，1 没有 */
        void onQueryResult(String groupId, int value);

        void onUpdateResult(String groupId, int value);
    }

    public interface QrCodeCallback {
        /** @param result 应答状态（"0" 成功） */
        void onResult(String result, String qrText);
    }

    public interface CategoriesCallback {
        void onLoaded(List<GroupCategory> categories, boolean success);
    }

    public interface SuccessCallback {
        void onResult(boolean success);
    }

    public interface CreateCallback {
        void onCreated(SIXmppGroupInfo groupInfo, boolean success);
    }

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GroupController(Context context) {
        this.context = context;
    }

    /**
     * @return 打开建群界面的 Intent
     */
    public static Intent createGroupIntent(Context context) {
        return new Intent(context, CreateGroupActivity.class);
    }

    private static boolean ok(JSONObject res) {
        return res != null && "0".equals(res.optString("status"));
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    // ------------------------------------------------------------------ 会议主持人

    /**
     * 会议主持人设置：what 为 2 时读取（args：群ID），为 1 时提交（args：首个进入者是否为主持人 "1"/"0"，群ID）。
     * 结果以 ApiResult（状态、描述、应答JSON）发给 handler，消息号为 what。
     */
    public void request(final Handler handler, final int what, final String... args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult result = new ApiResult();
                try {
                    JSONObject params = new JSONObject();
                    JSONObject res;
                    if (what == 1) {
                        params.put("firstenterhost", args[0]);
                        params.put("groupid", args[1]);
                        res = new NetInterface().request("chatroom_host_set", params);
                    } else {
                        params.put("groupid", args[0]);
                        res = new NetInterface().request("chatroom_host_query", params);
                    }
                    if (res != null) {
                        result.setStatus(res.optString("status", "1"));
                        result.setMessage(res.optString("desc", ""));
                        result.setData(res);
                    } else {
                        result.setStatus("1");
                    }
                } catch (Exception e) {
                    result.setStatus("1");
                }
                handler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }

    // ------------------------------------------------------------------ 群管理权限

    public void querySetting(final GroupInfo groupInfo, final GroupSettingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("groupid", groupInfo.groupid);
                    JSONObject res = new NetInterface().request("chatroom_setting_query", params);
                    if (ok(res)) {
                        groupInfo.inRight = res.optInt("inright", groupInfo.inRight);
                    }
                } catch (Exception e) {
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryResult(groupInfo.groupid, groupInfo.inRight);
                    }
                });
            }
        }).start();
    }

    public void updateSetting(final GroupInfo groupInfo, final int value, final GroupSettingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("groupid", groupInfo.groupid);
                    params.put("inright", value);
                    if (ok(new NetInterface().request("chatroom_setting_update", params))) {
                        groupInfo.inRight = value;
                    }
                } catch (Exception e) {
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdateResult(groupInfo.groupid, groupInfo.inRight);
                    }
                });
            }
        }).start();
    }

    // ------------------------------------------------------------------ 二维码

    /**
     * 取群二维码的内容
     */
    public void loadQrCode(final String groupId, final QrCodeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = "1";
                String text = "";
                try {
                    JSONObject params = new JSONObject();
                    params.put("groupid", groupId);
                    JSONObject res = new NetInterface().request("chatroom_qrcode_query", params);
                    if (res != null) {
                        status = res.optString("status", "1");
                        text = res.optString("qrcode", "");
                    }
                } catch (Exception e) {
                }
                final String s = status;
                final String t = text;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(s, t);
                    }
                });
            }
        }).start();
    }

    /**
     * 把二维码区域存成图片（相册目录下 群ID.png）
     * 
     * @return 是否保存成功
     */
    public boolean saveQrImage(View view, String groupId) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "group_" + groupId + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.setData(android.net.Uri.fromFile(file));
            context.sendBroadcast(scan);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // ------------------------------------------------------------------ 群类型

    public void loadGroupCategories(final CategoriesCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GroupCategory> list = new ArrayList<GroupCategory>();
                boolean success = false;
                try {
                    JSONObject res = new NetInterface().request("chatroom_roomtype_query", new JSONObject());
                    if (ok(res)) {
                        success = true;
                        JSONArray cats = res.optJSONArray("list");
                        for (int i = 0; cats != null && i < cats.length(); i++) {
                            JSONObject c = cats.optJSONObject(i);
                            if (c == null) {
                                continue;
                            }
                            GroupCategory category = new GroupCategory();
                            category.id = c.optString("id", "");
                            category.name = c.optString("name", "");
                            JSONArray types = c.optJSONArray("roomtypes");
                            for (int j = 0; types != null && j < types.length(); j++) {
                                JSONObject t = types.optJSONObject(j);
                                if (t == null) {
                                    continue;
                                }
                                RoomType type = new RoomType();
                                type.id = t.optString("id", "");
                                type.name = t.optString("name", "");
                                type.kind = t.optString("kind", "");
                                type.memo = t.optString("memo", "");
                                type.icon = t.optString("icon", "");
                                type.imageUrl = t.optString("image_url", "");
                                type.color = t.optString("color", "");
                                type.categoryId = category.id;
                                category.roomTypes.add(type);
                            }
                            list.add(category);
                        }
                    }
                } catch (Exception e) {
                    success = false;
                }
                final boolean s = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(s ? list : null, s);
                    }
                });
            }
        }).start();
    }

    /**
     * 取群类型的详细说明，放入 roomType.details
     */
    public void loadRoomTypeDetail(final RoomType roomType, final SuccessCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    JSONObject params = new JSONObject();
                    params.put("id", roomType.id);
                    JSONObject res = new NetInterface().request("chatroom_roomtype_detail", params);
                    if (ok(res)) {
                        success = true;
                        ArrayList<RoomTypeDetail> details = new ArrayList<RoomTypeDetail>();
                        JSONArray list = res.optJSONArray("list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject d = list.optJSONObject(i);
                            if (d == null) {
                                continue;
                            }
                            RoomTypeDetail detail = new RoomTypeDetail();
                            detail.imageUrl = d.optString("image_url", "");
                            detail.title = d.optString("title", "");
                            detail.content = d.optString("content", "");
                            details.add(detail);
                        }
                        roomType.details = details;
                    }
                } catch (Exception e) {
                    success = false;
                }
                final boolean s = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(s);
                    }
                });
            }
        }).start();
    }

    // ------------------------------------------------------------------ 建群

    /**
     * 建群前检查：要有群名和群类型，成员（加上自己）不超过群的人数上限
     */
    public void checkGroup(SIXmppGroupInfo groupInfo, Map<String, ?> members, RoomType roomType, SuccessCallback callback) {
        boolean ok = groupInfo != null && roomType != null && groupInfo.name != null
                && groupInfo.name.trim().length() > 0
                && (groupInfo.size <= 0 || members == null || members.size() + 1 <= groupInfo.size);
        callback.onResult(ok);
    }

    /**
     * 在平台上建群（成功后本地保存并进群）
     */
    public void createGroup(final SIXmppGroupInfo groupInfo, final RoomType roomType, final CreateCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (roomType != null) {
                    groupInfo.roomtype = roomType.id;
                }
                String groupId = GroupManager.getInstance().group_add(groupInfo);
                final boolean success = groupId != null && groupId.length() > 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCreated(groupInfo, success);
                    }
                });
            }
        }).start();
    }

    /**
     * 把成员（键为成员号码）拉进群
     */
    public void addMembers(final SIXmppGroupInfo groupInfo, final Map<String, ?> members, final SuccessCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> ids = new ArrayList<String>(members.keySet());
                final boolean success = ids.isEmpty() || GroupManager.getInstance().inviteGroupMembers(groupInfo.groupid, ids);
                if (success) {
                    for (String id : ids) {
                        groupInfo.addMember(id);
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(success);
                    }
                });
            }
        }).start();
    }
}
