package com.ralreno.oncon.app.getphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.core.util.js.JSApi;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;
import com.ralreno.photoedit.activity.PhotoEditActivity;
import com.ralreno.photoedit.activity.PhotoEdit_ImageCropActivity;
import com.ralreno.testing.LocalServer;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A web app asks for a photo: the user picks one in the album screen; edits are cropped and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickAndEditTest {

    /** The device's image store, holding the one picture of the test. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.newRow().add(MediaStore.Images.Media._ID, "7").add(MediaStore.Images.Media.BUCKET_ID, "1")
                    .add(MediaStore.Images.Media.DATA, path).add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera")
                    .add(MediaStore.Images.Media.DATE_ADDED, "1700000000");
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String picture(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private WebView web;
    private GetPhotoActivity getPhoto;
    private Intent albumIntent;

    /** The web app asks for a photo from the album; the album screen shows the device's picture. */
    private FriendCicleSelectImageActivity openAlbum(String picture) throws Exception {
        Gallery.path = picture;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "file:///android_asset/app.html");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        web = screen.findViewById(R.id.webview);
        ((JSApi) shadowOf(web).getJavascriptInterface("JSApi")).deal("{func:'getPhoto',params:{source:'1'},__callback_id:'9',__msg_type:'call'}");
        getPhoto = Robolectric.buildActivity(GetPhotoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        albumIntent = shadowOf(getPhoto).getNextStartedActivityForResult().intent;
        FriendCicleSelectImageActivity album = Robolectric.buildActivity(FriendCicleSelectImageActivity.class, albumIntent).setup().get();
        LocalServer.waitUntil(() -> ((GridView) album.findViewById(R.id.fc_select_gridview)).getAdapter() != null);
        GridView grid = album.findViewById(R.id.fc_select_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.isselected).performClick();
        return album;
    }

    /** The album screen answers; the web app gets the photo's path. */
    private String answer(FriendCicleSelectImageActivity album) throws Exception {
        LocalServer.waitUntil(album::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        shadowOf(getPhoto).receiveResult(albumIntent, Activity.RESULT_OK, null);
        LocalServer.waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("imagePath"));
        String url = shadowOf(web).getLastLoadedUrl();
        JSONObject answer = new JSONObject(url.substring(url.indexOf('(') + 1, url.lastIndexOf(')')));
        JSONObject photo = new JSONObject(answer.getJSONObject("__params").getString("err_msg"));
        assertEquals("9", answer.getString("__callback_id"));
        assertEquals("1", photo.getString("status"));
        assertTrue(LocalServer.waitUntil(getPhoto::isFinishing)); // it closes once the answer is sent
        return photo.getString("imagePath");
    }

    @Test
    public void aPictureChosenInTheAlbumGoesBackToTheWebAppAsAFilePath() throws Exception {
        String picture = picture("pick.png", 200, 100);
        FriendCicleSelectImageActivity album = openAlbum(picture);
        album.findViewById(R.id.common_title_TV_right).performClick();
        assertEquals(picture, answer(album));
        assertEquals(200, BitmapFactory.decodeFile(picture).getWidth());
    }

    @Test
    public void theAlbumListShowsTheAllPicturesAlbumOfASinglePicture() throws Exception {
        String picture = picture("one.png", 200, 100);
        FriendCicleSelectImageActivity album = openAlbum(picture);
        album.findViewById(R.id.fc_select_album_name).performClick(); // the album list opens
        ListView albums = FriendCicleSelectImageActivity.getAlbumPopup(album).getContentView().findViewById(R.id.pop_listview_layout);
        LocalServer.waitUntil(() -> albums.getChildCount() > 0); // and draws its rows
        assertEquals(album.getString(R.string.fc_all_image), ((TextView) albums.getChildAt(0).findViewById(R.id.image_list_name)).getText().toString());
        albums.performItemClick(null, 0, 0); // choosing "all" closes the list
        album.findViewById(R.id.common_title_TV_right).performClick();
        assertEquals(picture, answer(album));
    }

    @Test
    public void aChosenPictureCroppedInThePhotoEditorGoesBackAsItsSavedCopy() throws Exception {
        String picture = picture("edit.png", 200, 100);
        FriendCicleSelectImageActivity album = openAlbum(picture);
        GridView grid = album.findViewById(R.id.fc_select_gridview);
        grid.performItemClick(null, 0, 0);
        Intent previewIntent = shadowOf(album).getNextStartedActivityForResult().intent;
        Fc_PicPreviewOrSelectActivity preview = Robolectric.buildActivity(Fc_PicPreviewOrSelectActivity.class, previewIntent).setup().get();
        LocalServer.waitUntil(() -> ((ViewGroup) preview.findViewById(R.id.content)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) preview.findViewById(R.id.content)).getChildAt(0)).getChildAt(3).performClick(); // edit

        Intent editIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, editIntent).setup().get();
        LocalServer.waitUntil(() -> edit.bitmap != null && edit.editedFile.exists());
        edit.funcBar.container.getChildAt(0).performClick(); // crop
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        PhotoEdit_ImageCropActivity crop = Robolectric.buildActivity(PhotoEdit_ImageCropActivity.class, cropIntent).setup().get();
        LocalServer.waitUntil(() -> crop.cropView.getHeight() > 0);
        crop.findViewById(R.id.common_title_TV_right).performClick();
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        LocalServer.waitUntil(() -> edit.bitmap.getWidth() < 200);
        edit.findViewById(R.id.common_title_TV_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String saved = shadowOf(edit).getResultIntent().getStringExtra("BackgroundBitmapPath");

        shadowOf(preview).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        preview.findViewById(R.id.more_image_choose_preview_button).performClick();
        shadowOf(album).receiveResult(previewIntent, Activity.RESULT_OK, null);
        assertEquals(saved, answer(album));
        assertEquals(new File(picture).getParent(), new File(saved).getParent());
        Bitmap cut = BitmapFactory.decodeFile(saved);
        assertEquals(160, cut.getWidth(), 2);
        assertEquals(80, cut.getHeight(), 2);
        assertEquals(200, BitmapFactory.decodeFile(picture).getWidth());
    }

    @Test
    public void addingTextConfirmedBeforeItsLayerIsReadyGoesBackToTheEditor() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class)
                .putExtra("BackgroundBitmapPath", picture("text.png", 200, 100));
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, open).setup().get();
        LocalServer.waitUntil(() -> edit.bitmap != null && edit.editedFile.exists());
        edit.funcBar.container.getChildAt(1).performClick(); // add text
        edit.findViewById(R.id.common_title_TV_right).performClick(); // confirm at once
        assertEquals(View.VISIBLE, edit.funcBar.getVisibility());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, edit.stickerView);
    }
}
