/*
 * Shows and changes a group's host setting, where "1" makes the first person to enter the host and
 * "0" means the group has no host. onCreate reads the groupId extra, then asks GroupController for
 * the current setting with request code 2. Tapping either option row sets firstEnterFlag and
 * submits it with code 1. Both replies arrive on HostSetHandler, which hides the progress dialog
 * and shows the image of the active option. firstEnterFlag is the state shared between clicks and
 * replies.
 */
package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.GroupController;
import unnamed.StringUtils3;

/**
 * 主持人设置
 *
 */
public class IMGroupHostSetActivity extends BaseActivity {

    public ImageView firstEnterImage;
    public ImageView noHostImage;

    /**
     * Holds the option last chosen or read, and keeps its previous value if the read reply has no
     * firstenterhost key.
     */
    public String firstEnterFlag = "1"; // "1"首个进入者为主持人，"0"无主持人

    public String groupId;

    public GroupController groupApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setValue must run before loadHostSetting because the request sends groupId, and initView
        // must run before any reply arrives because the handler sets the two images.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgroup_host_set);
        groupApi = new GroupController(this);
        initView();
        setValue();
        loadHostSetting();
    }

    /**
     * Built when the activity is constructed, so it already exists when loadHostSetting hands it
     * to the request.
     */
    public HostSetHandler handler = new HostSetHandler(this);

    public final void loadHostSetting() {
        showProgressDialog(R.string.wait, false);
        // Code 2 is the read request, and its reply is handled under case 2 of HostSetHandler.
        groupApi.request(
                handler,
                2,
                groupId);

    }

    public class HostSetHandler extends Handler {

        public WeakReference<IMGroupHostSetActivity> activityRef;

        public HostSetHandler(IMGroupHostSetActivity activity) {
            this.activityRef = new WeakReference<IMGroupHostSetActivity>(activity);
        }


        @Override
        public void handleMessage(@NonNull Message msg) {

            super.handleMessage(msg);
            IMGroupHostSetActivity activity = activityRef.get();
            // Both cases read msg.obj as an ApiResult, and a status of "0" marks success.
            ApiResult result = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:
                    activity.hideProgressDialog();
                    // 提交主持人设置的结果
                    if ("0".equalsIgnoreCase(result.getStatus())) {
                        // On success the images follow the flag that onClick set before
                        // submitting.
                        if (firstEnterFlag.equals("0")) {
                            firstEnterImage.setVisibility(View.INVISIBLE);
                            noHostImage.setVisibility(View.VISIBLE);
                        } else if (firstEnterFlag.equals("1")) {
                            firstEnterImage.setVisibility(View.VISIBLE);
                            noHostImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // An empty server message falls back to the fail_conf_host_set string.
                        activity.toastToMessage(StringUtils3.isEmpty(result.getMessage()) ? getResources().getString(R.string.fail_conf_host_set) : result.getMessage());
                        // Failure inverts the flag and leaves the images alone, so the images
                        // still show the earlier option. For example, tapping "no host" sets "0",
                        // and a failed reply turns it back to "1".
                        if (firstEnterFlag.equals("1")) {
                            firstEnterFlag = "0";
                        } else if (firstEnterFlag.equals("0")) {
                            firstEnterFlag = "1";
                        }
                    }
                    break;
                case 2:
                    activity.hideProgressDialog();
                    // 读取主持人设置的结果
                    if ("0".equals(result.getStatus())) {
                        // If the data is not a JSONObject or getString throws, the exception is
                        // swallowed and the images stay as they were.
                        try {
                            JSONObject obj = (JSONObject) result.getData();
                            if (obj.has("firstenterhost")) {
                                firstEnterFlag = obj.getString("firstenterhost");
                            }
                            // Only "1" shows the first-enter image, and any other value shows the
                            // no-host image.
                            if (firstEnterFlag.equals("1")) {
                                firstEnterImage.setVisibility(View.VISIBLE);
                                noHostImage.setVisibility(View.INVISIBLE);
                            } else {
                                firstEnterImage.setVisibility(View.INVISIBLE);
                                noHostImage.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // A failed read toasts the server message, or an empty string when there
                        // is none.
                        activity.toastToMessage(StringUtils3.isEmpty(result.getMessage()) ? "" : result.getMessage());
                    }
                    break;
            }
        }
    };

    public final void setValue() {
        groupId = getIntent().getStringExtra("groupId");
    }

    public final void initView() {


        firstEnterImage = (ImageView) findViewById(R.id.iv_conf_host_first_enter);
        noHostImage = (ImageView) findViewById(R.id.iv_conf_host_null);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            this.finish();
        } else if (v.getId() == R.id.ly_conf_host_first_enter) {
            // The flag is set before the request so the reply handler knows which option was
            // submitted, and it reverts the flag on failure.
            firstEnterFlag = "1";
            showProgressDialog(R.string.commit_wait, false);
            groupApi.request(handler, 1,
                    firstEnterFlag, groupId);
        } else if (v.getId() == R.id.ly_conf_host_null) {
            firstEnterFlag = "0";
            showProgressDialog(R.string.commit_wait, false);
            groupApi.request(handler, 1,
                    firstEnterFlag, groupId);
        }
    }


}
