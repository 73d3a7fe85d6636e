/*
 * Shows the sticker ("face") named in a chat message. setMessage takes the file name from the
 * message text, drops its extension, and looks the face up in the current user's face table. An
 * isdefault of "0" loads a bundled resource found by FaceUtil.getResId, and "1" loads a URL built
 * from the row's suburl; both go through FaceHelper.loadGifByGlide. An unknown face shows the
 * face_loading placeholder. When the account has a bound phone number, the view then asks the
 * server for the face through AccountRequester and loads the returned URL or keeps the
 * placeholder.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.GifFaceData;
import com.ralreno.oncon.data.db.FaceHelper;

import unnamed.AccountRequester;
import unnamed.JsonMapParser;
import unnamed.MessageView;
import unnamed.FaceConstants;
import unnamed.FaceUtil;
import unnamed.ApiResult;
import unnamed.GifFaceItem;

public class GifStaticImageView extends ImageView implements MessageView {

    public GifStaticImageView(Context context) {
        super(context);
    }

    public GifStaticImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GifStaticImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GifStaticImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        final String imageName;
        final String name = JsonMapParser.getFaceName(message.textContent);
        // Everything from the first dot is cut: "smile.gif" gives "smile", and a name without a
        // dot gives an empty name.
        if (name.indexOf(".") >= 0) imageName = name.substring(0, name.indexOf("."));
        else imageName = "";
        // Lookups are per account, keyed by the signed-in username.
        GifFaceData gfd = FaceHelper.getInstance(AccountData.getInstance().getUsername()).findImageByImageName(imageName);

        if (gfd != null && gfd.isdefault != null && gfd.isdefault.equals("0")) {//旧表情
            try {
                // If the resource lookup or the load throws, the trace is printed and the view
                // keeps its current image.
                int id = FaceUtil.getResId(imageName);
                FaceHelper.loadGifByGlide(getContext(),null,id,GifStaticImageView.this, gfd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (gfd != null && gfd.isdefault != null && gfd.isdefault.equals("1")) {
            final String localPath = FaceConstants.FACE_DIR + imageName + "." + gfd.extension_name;
            // For a row with prefix P, name "smile" and extension "gif", the URL is P +
            // "smile.gif".
            String url = gfd.suburl + imageName + "." + gfd.extension_name;
            FaceHelper.loadGifByGlide(getContext(),url,0,GifStaticImageView.this, gfd);
        }
        else {
            final String phonenumber = AccountData.getInstance().getBindphonenumber();
            setImageResource(R.drawable.face_loading);
            try {
                if (!TextUtils.isEmpty(phonenumber)) {
                    // A Handler made here binds to the calling thread's Looper, so the request and
                    // the later image loads run on that thread.
                    final Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AccountRequester faceDownloader = new AccountRequester(getContext(),
                                    new AccountRequester.ResultCallback() {
                                        @Override
                                        public void onResult(ApiResult apiResult) {
                                            if (apiResult != null) {
                                                // The result data is cast to GifFaceItem; a null
                                                // item gives null face data.
                                                final GifFaceData filedata = toFaceData((GifFaceItem) apiResult.getData());
                                                if (filedata != null) {
                                                    final String localPath = FaceConstants.FACE_DIR + name; //本地文件路径
                                                    // Unlike the table path, this URL appends the full
                                                    // name from the message, extension included.
                                                    final String downloadUrl = filedata.suburl + name;
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            FaceHelper.loadGifByGlide(getContext(),downloadUrl,0,GifStaticImageView.this, filedata);
                                                        }
                                                    });
                                                }else{
                                                    // Without face data the placeholder is set again; a
                                                    // null apiResult changes nothing.
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            setImageResource(R.drawable.face_loading);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                            faceDownloader.setShowProgress(false);
                            // Progress UI is off, and the face is requested by its full file name.
                            faceDownloader.loadMessage(phonenumber, name);
                        }
                    });
                }
            } catch (Throwable e) {
            }
        }
    }

    /** The face the server gave (a GifFaceItem of the face list) as a row of the face table. */
    private static GifFaceData toFaceData(GifFaceItem item) {
        if (item == null) {
            return null;
        }
        // isdefault "1" marks the row as downloadable, like the URL branch in setMessage; name,
        // extension and URL prefix are copied as given.
        GifFaceData face = new GifFaceData();
        face.image_name = item.name;
        face.isdefault = "1";
        face.extension_name = item.extension;
        face.suburl = item.urlPrefix;
        return face;
    }
}
