package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 账号库（accounts.db）：account 表是登录过的账号及其资料，login 表是登录记录（登录界面列出）。
 * 用账号名构造时读该账号库里的企业成员（member 表）。
 */
public class ContactDao {

    private final SQLiteDatabase db;

    /** 账号库 */
    public ContactDao() {
        db = DatabaseManager.getInstance().getAccountDatabase();
    }

    /** 某个账号的库 */
    public ContactDao(String username) {
        db = DatabaseManager.getInstance().getDatabase(username);
        this.username = username;
    }

    /** 账号名（按账号构造时），成员搜索交给同一个库的 MemberDao */
    private String username;

    private static String nullToEmpty(String v) {
        return v == null ? "" : v;
    }

    // ------------------------------------------------------------------ login 表

    /** 登录记录，最近登录的在前 */
    public List<ContactInfo> listContacts() {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        if (db == null) {
            return list;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("select username, password, nationalNumber, lastlogintime, loginType from login"
                    + " order by lastlogintime desc", null);
            while (c.moveToNext()) {
                ContactInfo info = new ContactInfo();
                info.setUsername(c.getString(0));
                info.setPassword(c.getString(1));
                info.setCountryCode(c.getString(2));
                info.setLoginTime(c.getString(3));
                info.setLoginType(c.getString(4));
                list.add(info);
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            BroadcastHelper.closeCursor(c);
        }
        return list;
    }

    public void insertContact(AccountManager account) {
        if (db == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("username", nullToEmpty(account.getUsername()));
        v.put("password", nullToEmpty(account.getPassword()));
        v.put("nationalNumber", nullToEmpty(account.getCountryCode()));
        v.put("lastlogintime", nullToEmpty(account.getLoginTime()));
        v.put("loginType", nullToEmpty(account.getLoginType()));
        db.insert("login", null, v);
    }

    public void updateContact(String loginTime, String password, String countryCode, String username,
                              String loginType) {
        if (db == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("lastlogintime", nullToEmpty(loginTime));
        v.put("password", nullToEmpty(password));
        v.put("nationalNumber", nullToEmpty(countryCode));
        v.put("loginType", nullToEmpty(loginType));
        db.update("login", v, "username = ?", new String[]{nullToEmpty(username)});
    }

    public void updateContact(String loginTime, String password, String username) {
        if (db == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("lastlogintime", nullToEmpty(loginTime));
        v.put("password", nullToEmpty(password));
        db.update("login", v, "username = ?", new String[]{nullToEmpty(username)});
    }

    /** 记一次登录（没有记录时插入） */
    public void saveAccount(String loginTime, String password, String countryCode, String username, String loginType) {
        if (db == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("username", nullToEmpty(username));
        v.put("password", nullToEmpty(password));
        v.put("nationalNumber", nullToEmpty(countryCode));
        v.put("lastlogintime", nullToEmpty(loginTime));
        v.put("loginType", nullToEmpty(loginType));
        if (db.update("login", v, "username = ?", new String[]{nullToEmpty(username)}) == 0) {
            db.insert("login", null, v);
        }
    }

    // ------------------------------------------------------------------ account 表

    /** 登录过的账号 */
    public List<ContactInfo> listAccounts() {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        if (db == null) {
            return list;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("select username, password, bindphonenumber, nationalNumber, bindemail, tag, lastlogintime,"
                    + " imusername, impassword, sipusername, sippassword, lasttime, timestamp from account"
                    + " order by lastlogintime desc", null);
            while (c.moveToNext()) {
                ContactInfo info = new ContactInfo();
                info.setUsername(c.getString(0));
                info.setPassword(c.getString(1));
                info.setMobile(c.getString(2));
                info.setCountryCode(c.getString(3));
                info.setEmail(c.getString(4));
                info.setTags(c.getString(5));
                info.setLoginTime(c.getString(6));
                info.setImUsername(c.getString(7));
                info.setImPassword(c.getString(8));
                info.setSipUsername(c.getString(9));
                info.setSipPassword(c.getString(10));
                info.setLasttime(c.getString(11) == null ? "0" : c.getString(11));
                info.setPhotoTimestamp(c.getString(12));
                list.add(info);
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            BroadcastHelper.closeCursor(c);
        }
        return list;
    }

    public List<ContactInfo> getAccounts() {
        return listAccounts();
    }

    public List<ContactInfo> getAllContacts() {
        return listAccounts();
    }

    public void insertAccount(AccountManager account) {
        if (db == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("username", nullToEmpty(account.getUsername()));
        v.put("password", nullToEmpty(account.getPassword()));
        v.put("bindphonenumber", nullToEmpty(account.getMobile()));
        v.put("nationalNumber", nullToEmpty(account.getCountryCode()));
        v.put("tag", nullToEmpty(account.getTags()));
        v.put("lastlogintime", nullToEmpty(account.getLoginTime()));
        v.put("imusername", nullToEmpty(account.getImUsername()));
        v.put("impassword", nullToEmpty(account.getImPassword()));
        v.put("sipusername", nullToEmpty(account.getSipUsername()));
        v.put("sippassword", nullToEmpty(account.getSipPassword()));
        v.put("lasttime", nullToEmpty(account.getLasttime()));
        db.insert("account", null, v);
    }

    private void updateAccountColumns(String username, ContentValues v) {
        if (db != null) {
            db.update("account", v, "username = ?", new String[]{nullToEmpty(username)});
        }
    }

    public void updateAccount(String loginTime, String password, String username) {
        ContentValues v = new ContentValues();
        v.put("lastlogintime", nullToEmpty(loginTime));
        v.put("password", nullToEmpty(password));
        updateAccountColumns(username, v);
    }

    public void updateCredentials(String imUsername, String imPassword, String sipUsername, String sipPassword,
                                  String username) {
        ContentValues v = new ContentValues();
        v.put("imusername", nullToEmpty(imUsername));
        v.put("impassword", nullToEmpty(imPassword));
        v.put("sipusername", nullToEmpty(sipUsername));
        v.put("sippassword", nullToEmpty(sipPassword));
        updateAccountColumns(username, v);
    }

    public void updateTags(String tags, String username) {
        ContentValues v = new ContentValues();
        v.put("tag", nullToEmpty(tags));
        updateAccountColumns(username, v);
    }

    public void updateLabels(String labels, String username) {
        updateTags(labels, username);
    }

    public void updateMobile(String mobile, String username) {
        ContentValues v = new ContentValues();
        v.put("bindphonenumber", nullToEmpty(mobile));
        updateAccountColumns(username, v);
    }

    /** 改密码（login 表同改） */
    public void updatePassword(String password, String username, String mobile) {
        ContentValues v = new ContentValues();
        v.put("password", nullToEmpty(password));
        updateAccountColumns(username, v);
        if (db != null) {
            db.update("login", v, "username = ? or username = ?", new String[]{nullToEmpty(username), nullToEmpty(mobile)});
        }
    }

    public void updatePhotoTimestamp(String timestamp, String username) {
        ContentValues v = new ContentValues();
        v.put("timestamp", nullToEmpty(timestamp));
        updateAccountColumns(username, v);
    }

    /** 上次同步时间（"0" 为没有同步过） */
    public void updateSyncTime(String time, String username) {
        ContentValues v = new ContentValues();
        v.put("lasttime", nullToEmpty(time));
        updateAccountColumns(username, v);
    }

    /** 账号改名（account 与 login 表） */
    public void updateUsername(String oldUsername, String newUsername) {
        ContentValues v = new ContentValues();
        v.put("username", nullToEmpty(newUsername));
        updateAccountColumns(oldUsername, v);
        if (db != null) {
            db.update("login", v, "username = ?", new String[]{nullToEmpty(oldUsername)});
        }
    }

    /** 保存绑定的邮箱 */
    public void save(String email, String username, String mobile) {
        ContentValues v = new ContentValues();
        v.put("bindemail", nullToEmpty(email));
        if (mobile != null && mobile.length() > 0) {
            v.put("bindphonenumber", mobile);
        }
        updateAccountColumns(username, v);
    }

    /** 登录密钥：上次登录时服务端给的时间戳 */
    public String queryLoginKey(String username) {
        if (db == null) {
            return "";
        }
        Cursor c = null;
        try {
            c = db.rawQuery("select timestamp from account where username = ?", new String[]{nullToEmpty(username)});
            return c.moveToFirst() ? nullToEmpty(c.getString(0)) : "";
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return "";
        } finally {
            BroadcastHelper.closeCursor(c);
        }
    }

    // ------------------------------------------------------------------ 企业成员（账号的库）

    /**
     * 某企业某部门的直属成员（member 表，按成员排序）。每行填入 Member 的同名字段
     * （列名去掉下划线后不分大小写比较）。没有成员时返回 null（部门界面据此判断）。
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ArrayList getMembers(String enterCode, String deptId) {
        ArrayList list = new ArrayList();
        if (db == null) {
            return list;
        }
        Class<?> cls = Member.class;
        Cursor c = null;
        try {
            c = db.rawQuery("select * from member where enter_code = ? and deptid = ? and hide <> '1'"
                    + " order by cast(empseq as integer)", new String[]{nullToEmpty(enterCode), nullToEmpty(deptId)});
            while (c.moveToNext()) {
                Object item = cls.newInstance();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = findField(cls, c.getColumnName(i));
                    if (f != null && f.getType() == String.class) {
                        f.set(item, c.getString(i));
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            BroadcastHelper.closeCursor(c);
        }
        return list.isEmpty() ? null : list;
    }

    /** 按姓名、手机号、企业号或部门名搜索成员（同一个账号库，见 MemberDao.searchMembers） */
    @SuppressWarnings("rawtypes")
    public ArrayList searchMembers(String keyword) {
        if (db == null || username == null) {
            return new ArrayList();
        }
        return new MemberDao(username).searchMembers(keyword);
    }

    @SuppressWarnings("rawtypes")
    public ArrayList findMembersByDept(String enterCode, String deptId) {
        return getMembers(enterCode, deptId);
    }

    private static Field findField(Class<?> cls, String column) {
        String key = column.replace("_", "");
        for (Field f : cls.getFields()) {
            if (f.getName().replace("_", "").equalsIgnoreCase(key)) {
                return f;
            }
        }
        return null;
    }
}
