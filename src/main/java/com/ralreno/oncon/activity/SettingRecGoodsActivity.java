/*
 * Lists the user's delivery addresses and lets them be deleted or added. Each onResume reloads the
 * list with LoadRecGoodsTask on a new thread. Deletes run DeleteRecGoodsTask the same way.
 * RecGoodsHandler handles the replies: message 1 shows the loaded list, 3 removes entry arg1, and
 * 2 and 4 report errors. The item click and long-click listeners reach the menu items, dialog
 * builder, adapter and delete call through the static accessors. Returning from AddAddressActivity
 * triggers onResume, which reloads the list.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AddressInfo;
import unnamed.AddressListAdapter;
import unnamed.ApiResult;
import unnamed.DeleteRecGoodsTask;
import unnamed.LoadRecGoodsTask;
import unnamed.RecGoodsItemClickListener;
import unnamed.RecGoodsItemLongClickListener;

public class SettingRecGoodsActivity extends BaseActivity {

    private ListView listView;
    private AlertDialog.Builder actionDialogBuilder;
    private String[] menuItems;
    /**
     * Replaced on each load reply and shortened in place by a delete reply, and then passed to the
     * adapter.
     */
    private ArrayList<AddressInfo> recGoods;
    private AddressListAdapter recGoodsAdapter;

    /**
     * Created during construction, and holds the activity weakly.
     */
    private RecGoodsHandler handler = new RecGoodsHandler(this);

    public static AddressListAdapter getRecGoodsAdapter(SettingRecGoodsActivity activity) {
        return activity.recGoodsAdapter;
    }

    /**
     * Static entry point that lets the list listeners delete the address at a position.
     */
    public static void deleteRecGoods(SettingRecGoodsActivity activity, int position, String id) {
        activity.removeRecGoods(position, id);
    }

    public static String[] getMenuItems(SettingRecGoodsActivity activity) {
        return activity.menuItems;
    }

    public static AlertDialog.Builder getActionDialogBuilder(SettingRecGoodsActivity activity) {
        return activity.actionDialogBuilder;
    }

    public static RecGoodsHandler getHandler(SettingRecGoodsActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        // This runs after onCreate as well as on every return, so it is the only place that loads
        // the list.
        super.onResume();
        refreshData();
    }

    private void setLayout() {
        setContentView(R.layout.activity_setting_recgoods);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.All_Rec_List);
        actionDialogBuilder = new AlertDialog.Builder(this);
        // Menu labels from R.array.address_menu, exposed to the listeners through getMenuItems.
        menuItems = getResources().getStringArray(R.array.address_menu);
    }

    private void refreshData() {
        loadRecGoodsList();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new RecGoodsItemClickListener(this));
        listView.setOnItemLongClickListener(new RecGoodsItemLongClickListener(this));
    }

    private void loadRecGoodsList() {
        // The dialog opened here is hidden when the handler gets message 1 or 2.
        showProgressDialog(R.string.wait, false);
        new Thread(new LoadRecGoodsTask(this)).start();
    }

    private void removeRecGoods(int position, String id) {
        showProgressDialog(R.string.wait, false);
        // Both the address id and its list position go to the task.
        new Thread(new DeleteRecGoodsTask(this, id, position)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            Intent intent = new Intent(SettingRecGoodsActivity.this, AddAddressActivity.class);
            startActivity(intent);
        }
    }

    public static class RecGoodsHandler extends Handler {
        WeakReference<SettingRecGoodsActivity> activityRef;

        RecGoodsHandler(SettingRecGoodsActivity activity) {
            activityRef = new WeakReference<SettingRecGoodsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null if the activity was collected; the message is then dropped.
            SettingRecGoodsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ApiResult result = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:
                    activity.hideProgressDialog();
                    // Unchecked cast of the reply data to the address list.
                    activity.recGoods = (ArrayList<AddressInfo>) result.getData();
                    // For a null or empty list a no-data toast is shown, and the old adapter is
                    // left in place, so any rows already shown stay on screen.
                    if (activity.recGoods != null && activity.recGoods.size() > 0) {
                        activity.recGoodsAdapter = new AddressListAdapter(activity, activity.recGoods);
                        activity.listView.setAdapter(SettingRecGoodsActivity.getRecGoodsAdapter(activity));
                    } else {
                        activity.toastToMessage(activity.getResources().getString(R.string.no_data));
                    }
                    activity.hideProgressDialog();
                    break;
                case 2:
                    activity.hideProgressDialog();
                    if (TextUtils.isEmpty(result.getMessage())) {
                        activity.toastToMessage(activity.getResources().getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.toastToMessage(result.getMessage());
                    }
                    break;
                case 3:
                    // Guards the index. With 2 entries, arg1 of 2 or more shows no-data instead of
                    // removing.
                    if (activity.recGoods == null || activity.recGoods.size() <= msg.arg1) {
                        activity.toastToMessage(activity.getResources().getString(R.string.no_data));
                    } else {
                        activity.recGoods.remove(msg.arg1);
                        // The shortened list is passed to the existing adapter instead of building
                        // a new one.
                        SettingRecGoodsActivity.getRecGoodsAdapter(activity).setAddresses(activity.recGoods);
                    }
                    activity.hideProgressDialog();
                    break;
                case 4:
                    activity.hideProgressDialog();
                    // An empty server message falls back to the no-response string, as in message
                    // 2.
                    if (TextUtils.isEmpty(result.getMessage())) {
                        activity.toastToMessage(activity.getResources().getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.toastToMessage(result.getMessage());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
