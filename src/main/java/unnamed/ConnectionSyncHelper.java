package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.PublicAccountData;

import java.util.ArrayList;

/**
 * 公众号（关注的账号，id 以 gz 开头）：同步关注列表、打开公众号、按名称搜索。做法同 PublicAccountManager。
 */
public class ConnectionSyncHelper extends PublicAccountManager {

    public ConnectionSyncHelper(Context context) {
        super(context);
    }

    /**
     * 同步公众号列表（一天一次，见 PublicAccountManager.checkSync）
     *
     * @param force 为 true 时不管上次同步时间
     * @param refresh 同步后是否刷新公众号菜单等
     */
    public boolean sync(boolean force, boolean refresh) {
        // The result is whatever checkSync returns; with force false the sync may be skipped.
        return checkSync(force, refresh);
    }

    /** 打开公众号：已关注的进入公众号界面，未关注的进入关注界面 */
    public void openPubAccount(String id) {
        // openPubAccount and openPublicAccount do the same thing.
        openAccount(id);
    }

    public void openPublicAccount(String id) {
        openAccount(id);
    }

    /** 按名称搜索本地的公众号，结果为 PublicAccountData（id、名称、简介、头像、关注状态） */
    public ArrayList<PublicAccountData> search(String keyword) {
        ArrayList<PublicAccountData> list = new ArrayList<PublicAccountData>();
        // A null keyword searches with "", and a null result gives an empty list, so callers never
        // get null.
        ArrayList<PublicAccount> accounts = searchAccounts(keyword == null ? "" : keyword);
        if (accounts == null) {
            return list;
        }
        for (PublicAccount acc : accounts) {
            // Fields are copied one by one; anything in PublicAccountData not set here keeps its
            // default.
            PublicAccountData data = new PublicAccountData();
            data.id = acc.id;
            data.name = acc.name;
            data.desc = acc.description;
            data.head_image_url = acc.imageUrl;
            data.is_attend = acc.isAttend;
            data.is_auth = acc.isAuth;
            data.category_id = acc.categoryId;
            data.model = acc.model;
            list.add(data);
        }
        return list;
    }
}
