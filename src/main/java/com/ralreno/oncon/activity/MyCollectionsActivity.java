/*
 * Lists the collected items of the signed-in account, lets the user search them, delete one or
 * all, and add image entries from the gallery or the camera. The rows live in collections, loaded
 * from MyCollDao and shown through CollectionAdapter. Each change either edits that list and
 * notifies the adapter, or requeries and installs a new adapter. Searching filters the same list
 * and sets searchState to 1 so back restores the full list. A background RefreshCollectionsTask
 * and the listener classes report through CollectionsHandler and reach private state through the
 * static accessors at the end.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.AccountManager;
import unnamed.ActionSheet;
import unnamed.AppConstants;
import unnamed.AudioMessageInfo;
import unnamed.CameraFileUtils;
import unnamed.CollectionAdapter;
import unnamed.CollectionPopupMenu;
import unnamed.RefreshCollectionsTask;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.CollectionsItemClickListener;
import unnamed.CollectionsItemLongClickListener;
import unnamed.MyCollDao;
import unnamed.AddMenuClickListener;
import unnamed.SearchTextWatcher;
import unnamed.StringUtils2;

/**
 * 名称：MyCollectionsActivity.java
 * 描述：我的收藏
 */
public class MyCollectionsActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private EditText searchEdit;
    private ImageView searchCancel;

    final int modeTotal = 4;

    final int modeDeleteOne = 0;
    final int modeDeleteAll = 1;
    final int modeOther = 2;
    final int modeSearch = 3;

    String[] menuItems;
    public AlertDialog.Builder dialogBuilder;
    public String[] menuLabels;
    /**
     * 0 means the full list is shown, 1 means a search filter is applied; onKeyDown branches on
     * this value.
     */
    int searchState = 0;

    private ListView listView;

    private CollectionAdapter adapter;

    private CollectionPopupMenu menuPopup;

    private ActionSheet dialog;

    ArrayList<String> items;

    private DisplayNameResolver dateHelper;

    private MyCollDao collectionDao;

    /**
     * Backing list for the adapter; it is either edited in place or replaced by a fresh query, and
     * after a replacement a new adapter is always set.
     */
    private ArrayList<AudioMessageInfo> collections;
    private SIXmppMessage message;

    private View.OnClickListener popupClickListener = new AddMenuClickListener(this);

    /**
     * Built in the field initializer so it exists before onCreate; it holds the activity only
     * through a weak reference.
     */
    private CollectionsHandler handler = new CollectionsHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections);
        // The DAO is scoped to the account name, so each account reads and writes its own
        // collections.
        collectionDao = new MyCollDao(AccountManager.getInstance().getAccountName());
        items = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            items.add(Integer.toString(i));
        }

        listView = (ListView) findViewById(R.id.mycoll_lv);
        message = new SIXmppMessage();
        dialogBuilder = new AlertDialog.Builder(this);
        menuItems = getResources().getStringArray(R.array.msg_media_item_menu);
        // Only the first two entries of the media menu array are kept as labels, so that array
        // must hold at least two strings.
        menuLabels = new String[]{menuItems[0], menuItems[1]};

        collections = collectionDao.queryAll();

        // When the query returns null no adapter is set on the list.
        if (collections != null) {
            adapter = new CollectionAdapter(MyCollectionsActivity.this, collections);
            listView.setAdapter(adapter);
        }
        dateHelper = new DisplayNameResolver(MyCollectionsActivity.this);
        searchEdit = (EditText) findViewById(R.id.search_word);
        searchEdit.setHint(R.string.search);
        searchCancel = (ImageView) findViewById(R.id.search_bar_cancel);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Typing goes to SearchTextWatcher, while the keyboard's search action reaches
        // onEditorAction below.
        searchEdit.addTextChangedListener(new SearchTextWatcher(MyCollectionsActivity.this));

        searchEdit.setOnEditorActionListener(this);

        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When another screen has set needRefresh, the list is emptied at once and reloaded on a
        // worker thread; the handler's case 1001 then installs the new data and clears the flag.
        if (AppConstants.needRefresh) {
            if (collections != null) {
                collections.removeAll(collections);
            }
            new Thread(new RefreshCollectionsTask(MyCollectionsActivity.this)).start();
        }
    }

    private void setListeners() {
        listView.setOnItemClickListener(new CollectionsItemClickListener(MyCollectionsActivity.this));
        listView.setOnItemLongClickListener(new CollectionsItemLongClickListener(MyCollectionsActivity.this));
    }

    /**
     * addressIndex picks the action: 0 deletes the item at index from the database and the list, 1
     * deletes every collection, other values do nothing, and mode is not read.
     * collections.get(index) runs first, so index must be valid even for delete-all.
     */
    private void handleMenuAction(int addressIndex, int index, int mode) {

        AudioMessageInfo data = collections.get(index);

        switch (addressIndex) {
            case 0:
                collectionDao.deleteById(data.messageId);
                collections.remove(index);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                collectionDao.deleteAll();
                collections.removeAll(collections);
                adapter.notifyDataSetChanged();
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // A new popup is built on every tap, and getPopupMenu returns the latest one.
            menuPopup = new CollectionPopupMenu(this, popupClickListener);
            menuPopup.showAtLocation((View) findViewById(R.id.common_title_TV_right), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.search_button) {
            doSearch();
        } else if (id == R.id.search_bar_cancel) {
            // Cancel restores the full list, hides the cancel icon and closes the soft keyboard
            // for the search box.
            resetSearch();
            searchCancel.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Returns the string in column 1 of the first row the content resolver gives for the URI; it
     * returns null for a null URI, a null cursor or an empty result, and closes the cursor when
     * one was returned.
     */
    private String getPathFromUri(Uri contentUri) {
        String path = null;
        if (contentUri != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(1); // 图片文件路径
                }
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择本地图片
        if ((requestCode == 2 || requestCode == 1002) && (data != null)) {
            String filePath = null;
            // From API 19 the URI is resolved by DensityUtil.getFilePath; on older releases it is
            // parsed here.
            if (Build.VERSION.SDK_INT >= 19) {
                filePath = DensityUtil.getFilePath(MyCollectionsActivity.this, data.getData());
            } else {
                Uri uri = data.getData();
                if (uri.toString().startsWith("file:///")) {
                    filePath = uri.toString().substring(7);
                } else if (uri.toString().startsWith("content://com.alensw.PicFolder")) {
                    filePath = uri.toString().substring(43);
                } else {
                    filePath = getPathFromUri(uri);
                }
            }
            // A null path or a missing file ends here with a toast and nothing stored.
            if (filePath == null) {
                toastToMessage("获取图片失败");
                return;
            }

            File file = new File(filePath);
            if (!file.exists()) {
                toastToMessage("获取图片失败");
                return;
            }

            // 图片路径
            String imageFilePath = CameraFileUtils.getImageFilePath(filePath);
            if (file != null && file.exists()) {
                // A .png target name is rewritten to .jpg, e.g. /x/a.png becomes /x/a.jpg, before
                // the thumbnail is written to that path.
                if (imageFilePath.endsWith(".png")) {
                    imageFilePath = imageFilePath.substring(0, imageFilePath.length() - 4) + ".jpg";
                }
                ThumbnailUtils.createImageThumbnail(imageFilePath, filePath, 1, true);
                // The same message object is reused for every insert; each field below overwrites
                // the previous values, with a fresh random id each time.
                message.id = UUID.randomUUID().toString();
                message.from = AccountManager.getInstance().getUserId();
                message.time = System.currentTimeMillis();
                message.contentType = SIXmppMessage.ContentType.TYPE_IMAGE;
                message.thumbnailFileId = imageFilePath;
                message.imagePath = imageFilePath;
                // The file id keeps only the extension from the last dot onward, e.g. /x/a.jpg
                // gives .jpg.
                message.imageFileId = imageFilePath.substring(imageFilePath.lastIndexOf("."));
                // After the insert the list is requeried and a new adapter set, so the new entry
                // appears in the order the DAO returns.
                collectionDao.insertMessage("", false, message);
                collections.removeAll(collections);
                collections = collectionDao.queryAll();
                adapter = new CollectionAdapter(MyCollectionsActivity.this, collections);
                listView.setAdapter(adapter);
                toastToMessage(R.string.coll_success);
            }

        } else if (requestCode == 1 || requestCode == 1001) {
            // 拍照
            String path = CameraFileUtils.getCameraFilePath();
            File cameraFile = new File(path);
            if (cameraFile != null && cameraFile.exists()) {
                ThumbnailUtils.createImageThumbnail(path, path, 1, true);
                message.id = UUID.randomUUID().toString();
                message.from = AccountManager.getInstance().getUserId();
                message.time = System.currentTimeMillis();
                message.contentType = SIXmppMessage.ContentType.TYPE_IMAGE;
                message.thumbnailFileId = path;
                message.imagePath = path;
                message.imageFileId = path.substring(path.lastIndexOf("."));
                collectionDao.insertMessage("", false, message);
                collections.removeAll(collections);
                collections = collectionDao.queryAll();
                adapter = new CollectionAdapter(MyCollectionsActivity.this, collections);
                listView.setAdapter(adapter);
                toastToMessage(R.string.coll_success);
            }
            // If no file exists at the camera path the user is told no photo was taken.
            if (cameraFile != null && !cameraFile.exists()) {
                toastToMessage("您未拍照");
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the search box runs a search whatever actionId is, and returning
        // true consumes it.
        if (v.getId() == R.id.search_word) {
            doSearch();
            return true;
        }
        return false;
    }

    private void doSearch() {
        String key = StringUtils2.trimText(searchEdit.getText().toString());
        if (!StringUtils2.isEmpty(key)) {
            // The list is cleared in place and refilled from a fresh query, keeping an item when
            // the key occurs in its who field, in the display name for who, or, for text items
            // only, in its text; msgType is compared with the text type's ordinal written as a
            // string.
            collections.clear();
            ArrayList<AudioMessageInfo> listHolder = collectionDao.queryAll();
            if (listHolder != null && listHolder.size() > 0) {
                for (AudioMessageInfo data : listHolder) {
                    String content = data.who;
                    String name = dateHelper.getDisplayName(data.who);
                    if (content.indexOf(key) >= 0 || name.indexOf(key) >= 0 || ((SIXmppMessage.ContentType.TYPE_TEXT.ordinal() + "").equals(data.msgType) && data.textDetail.indexOf(key) >= 0)) {
                        collections.add(data);
                    }
                }
            }
            // Set even when nothing matches, so the back key still restores the full list.
            searchState = 1;

            adapter.notifyDataSetChanged();
            if (collections.size() <= 0) {
                toastToMessage(R.string.no_search_data);
            }
        } else {
            // An empty or blank key leaves the list as it is and only shows a toast.
            toastToMessage(R.string.no_search_word);
        }
    }

    private void resetSearch() {
        searchState = 0;
        // Clearing the box also reaches SearchTextWatcher; the list is then refilled from the
        // database in place.
        searchEdit.setText("");
        collections.clear();
        collections.addAll(collectionDao.queryAll());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no active search every key press finishes the activity; during a search only back
        // resets it. false is always returned, so the event is never marked handled here.
        switch (searchState) {
            case 0:
                finish();
                break;
            case 1:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resetSearch();
                }
                break;
            default:
        }
        return false;
    }

    /**
     * 接收消息的Handler
     */
    public static class CollectionsHandler extends Handler {
        WeakReference<MyCollectionsActivity> activityRef;

        CollectionsHandler(MyCollectionsActivity activity) {
            this.activityRef = new WeakReference<MyCollectionsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the activity be collected while messages are still queued.
            MyCollectionsActivity activity = activityRef.get();
            switch (msg.what) {
                // 1000 puts the string from msg.obj into the search box, which passes through the
                // text watcher set in onCreate.
                case 1000:
                    if ((activity.searchEdit != null)) {
                        String searchId = (String) msg.obj;
                        activity.searchEdit.setText("");
                        activity.searchEdit.setText(searchId);
                    }
                    break;
                // 1001 ends a background refresh: requery, rebuild the adapter, confirm with a
                // toast, and clear needRefresh so onResume does not reload again.
                case 1001:
                    activity.collections = activity.collectionDao.queryAll();
                    activity.adapter = new CollectionAdapter(activity,
                            MyCollectionsActivity.getCollections(activity));
                    activity.listView.setAdapter(MyCollectionsActivity.getAdapter(activity));
                    activity.toastToMessage(R.string.coll_success);
                    AppConstants.needRefresh = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These static accessors and wrappers let the popup, listener and task classes created with
     * this activity read and change its private state.
     */
    public static CollectionPopupMenu getPopupMenu(MyCollectionsActivity activity) {
        return activity.menuPopup;
    }

    public static CollectionAdapter getAdapter(MyCollectionsActivity activity) {
        return activity.adapter;
    }

    public static ActionSheet getDialog(MyCollectionsActivity activity) {
        return activity.dialog;
    }

    public static ArrayList getCollections(MyCollectionsActivity activity) {
        return activity.collections;
    }

    public static ImageView getSearchCancel(MyCollectionsActivity activity) {
        return activity.searchCancel;
    }

    /**
     * Stores the dialog and returns it, so a caller can assign and use it in one expression.
     */
    public static ActionSheet setDialog(MyCollectionsActivity activity, ActionSheet dialog) {
        activity.dialog = dialog;
        return activity.dialog;
    }

    public static void runMenuAction(MyCollectionsActivity activity, int id, int position, int mode) {
        activity.handleMenuAction(id, position, mode);
    }

    public static CollectionsHandler getHandler(MyCollectionsActivity activity) {
        return activity.handler;
    }
}
