/*
 * Builds an untitled dialog listing text templates from the HolidayGreetings singleton, one row
 * per greeting, each showing only its text. Row clicks go to SmsItemClickListener, which closes
 * the dialog and posts the position to the handler given through setHandler.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

/**
 * Its own onItemClick is empty; the list view gets an SmsItemClickListener instead.
 */
public class SmsListDialog implements AdapterView.OnItemClickListener {
    /**
     * 短信模板选择对话框
     */
    Dialog               dialog;
    private ListView     listView    = null;
    private AssetManager assets;
    private HolidayGreetings dataSource;
    /**
     * Package-visible for SmsItemClickListener, and null until setHandler runs.
     */
    Handler              handler;
    private BaseActivity activity;

    /**
     * initDialog has to come first, because bindList sets the adapter on the list view that
     * initDialog finds.
     */
    public SmsListDialog(BaseActivity activity) {

        this.activity = activity;
        this.assets = activity.getAssets();
        initDialog();
        bindList();
    }

    /**
     * Returns false if the dialog has no owner activity recorded; otherwise returns that
     * activity's isFinishing result.
     */
    public boolean isDialogFinishing() {
        Activity ownerActivity = this.dialog.getOwnerActivity();
        return ownerActivity == null ? false : ownerActivity.isFinishing();
    }

    public void show() {
        this.dialog.show();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void initDialog() {
        this.dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.mas_sms_list, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pixel margins: 45 on each side, 120 on top and 60 at the bottom.
        params.setMargins(45, 120, 45, 60);
        // This call must come before setContentView, because Android rejects window feature
        // requests once content is set.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        this.dialog.setContentView(layout, params);
        listView = (ListView)layout.findViewById(R.id.sms_model_list);
        listView.setOnItemClickListener(new SmsItemClickListener(this));
    }

    private void bindList() {
        dataSource = HolidayGreetings.getInstance();
        listView.setAdapter(new SmsListAdapter());
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class SmsListAdapter extends BaseAdapter {
        /**
         * The count and the items come straight from dataSource, so the list reflects it at each
         * layout.
         */
        public int getCount() {
            return dataSource.getCount();
        }
        public Object getItem(int position) {
            return dataSource.getGreeting(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            SmsItemViewHolder vHolder = new SmsItemViewHolder();
            try {
                GreetingItem item = dataSource.getGreeting(position);
                // Every call inflates a fresh row and replaces convertView instead of reusing it.
                convertView = LayoutInflater
                        .from(activity)
                        .inflate(
                                R.layout.sms_model_listitem, null);
                vHolder.titleView = (TextView) convertView.findViewById(R.id.sms_model_title);
                // The row's title view shows item.text; item.title is not used here.
                vHolder.titleView.setText(item.text);
            } catch (Exception e) {
                // Failures are only printed. An error before inflation returns the caller's
                // convertView as it was given.
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * 存放列表项控件句柄
         */
        class SmsItemViewHolder {
            TextView titleView;
        }
    }
}
