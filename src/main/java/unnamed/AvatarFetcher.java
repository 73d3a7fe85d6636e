/*
 * Resolves the avatar image stream for one contact key; ContactAvatarLoader creates one of these
 * per request. openAvatarStream takes the first source that matches: a bundled drawable for the
 * fixed accounts, a notice icon for ids with an organisation name, the head file already cached on
 * disk, or else a server query that may download, store and return the photo. The opened stream is
 * held in a field so cleanup can close it after the caller has read it. saveAvatarFile writes
 * downloaded bytes and then refreshes TimestampCache, so the cached timestamp follows the new
 * file.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.PersonInfoData;
import com.ralreno.oncon.data.db.PerInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 联系人头像局部更新
 * <p>
 */
public class AvatarFetcher implements BlockingDataFetcher {
    private final ContactKey key;
    /**
     * Last stream handed out, kept so cleanup can close it; each load replaces the reference, so
     * cleanup closes only the most recent stream.
     */
    private InputStream stream;
    private volatile boolean cancelled;

    public AvatarFetcher(ContactKey key) {
        this.key = key;
    }

    @Override
    public Object loadData(Priority priority) throws Exception {
        return openAvatarStream(priority);
    }

    /**
     * Returns null when the server reply is missing, not successful, or fails to parse, because
     * exceptions inside the reply handling are swallowed. Failures opening a raw resource or the
     * cached file, or in the database and query calls made before the try, reach the caller.
     */
    public InputStream openAvatarStream(Priority priority) throws Exception {
        // Account "800" and the team account share one bundled icon, and no disk or network lookup
        // is done for them.
        if (key.contactId.equals("800") || key.contactId.equals(AppConstants.TEAM_ACCOUNT)) {
            stream = MyApplication.getInstance().getResources().openRawResource(
                    R.drawable.oncon_team);
            return stream;
        } else if (key.contactId.equals("901")) {
            stream = MyApplication.getInstance().getResources().openRawResource(
                    R.drawable.head_901);
            return stream;
        } else {
            // An id whose organisation name is non-blank is shown with the notice icon instead of
            // a personal photo.
            ContactGroupDao contactGroupDao = new ContactGroupDao(AccountManager.getInstance().getUsername());
            if (contactGroupDao != null && !BlankChecker.isBlank(contactGroupDao.queryOrgName(key.contactId))) {
                stream = MyApplication.getInstance().getResources().openRawResource(R.drawable.enter_noti);
                return stream;
            }
            // 判断本地文件是否存在
            String headPath = AvatarCache.getInstance()
                    .getHeadPath(key.contactId);
            // The path comes from AvatarCache; if that file exists it is returned as-is and the
            // server is never asked.
            File headImage = new File(headPath);
            if (headImage != null && headImage.exists()) {
                stream = new FileInputStream(headImage);
                return stream;
            } else {
                PerInfoHelper tagDao = new PerInfoHelper(MyApplication.getInstance(), AccountManager.getInstance().getUsername());
                PersonInfoData entry = tagDao.mobileFindPerson(key.contactId);
                OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance());
                JSONObject response;
                // tag carries the locally stored timestamp to the server; it stays empty when
                // there is no stored row, no timestamp, or no cached head file at that path.
                String tag = "";
                if (entry != null) {
                    if (entry.timestamp == null) {
                        tag = "";
                    } else {
                        tag = entry.timestamp;
                        String cachedPath = AvatarCache.getInstance().getHeadPath(key.contactId);
                        File cachedFile = new File(cachedPath);
                        if (!cachedFile.exists()) {
                            tag = "";
                        }
                    }
                }
                // Asks whether a photo is to be fetched; this call sits outside the try, so its
                // exceptions propagate.
                response = client.queryPhotoUploaded("1",
                        key.contactId, tag, AccountManager.getInstance().getAccount());
                try {
                    if (response != null) {
                        String status = response.getString("status");
                        String flag = response.getString("flag");
                        if ("0".equals(status)) {
                            // With status and flag both "0" the large photo is fetched, its
                            // timestamp is stored (update for a known row, insert otherwise), the
                            // Base64 content is decoded, written to disk and returned from memory.
                            if ("0".equals(flag)) {
                                JSONObject photoResponse = client.queryContactPhotoLarge(
                                        key.contactId, "1", AccountManager.getInstance().getAccount());
                                if (photoResponse != null && "0".equals(photoResponse.getString("status"))) {
                                    String ts = photoResponse.getString("timestamp");
                                    if (entry != null) {
                                        tagDao.updateTime(ts, key.contactId);
                                    } else {
                                        tagDao.add(key.contactId, "", ts);
                                    }
                                    byte[] bytes = Base64Util.decode(photoResponse.getString("photo_content"));
                                    saveAvatarFile(key.contactId, bytes); // 缓存到磁盘文件
                                    stream = new ByteArrayInputStream(bytes);
                                    return stream;
                                }
                            } else {
                                // Any other flag with status "0" writes back the tag that was
                                // sent, creating the row if missing, and then falls through to
                                // return null.
                                if (entry != null) {
                                    tagDao.updateTime(tag, key.contactId);
                                } else {
                                    tagDao.add(key.contactId, "", tag);
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
                // Reached on a null reply, a status other than "0", a failed photo reply, a
                // non-"0" flag, or any exception while parsing.
                return null;
            }
        }
    }

    /**
     * Clears the field in finally even when close throws, so a second cleanup call does nothing.
     */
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

    /**
     * Id is the bare contact id, so two keys for the same contact give the same id whatever their
     * needsRefresh flag.
     */
    @Override
    public String getId() {
        return key.contactId;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Deletes any old file at the head path, writes all bytes, and closes the output even on
     * failure; write errors are ignored, and the timestamp cache is refreshed in every case, so it
     * reflects whatever file now exists.
     */
    private void saveAvatarFile(String key, byte[] bytes) {
        String cacheName = AvatarCache.getInstance().getHeadPath(key);
        File cacheFile = new File(cacheName);
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            fos.write(bytes, 0, bytes.length);
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        TimestampCache.getInstance().refresh(key); // 更新一下缓存的时间戳
    }
}
