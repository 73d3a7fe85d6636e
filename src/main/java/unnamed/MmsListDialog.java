/*
 * Builds an untitled picture-message dialog with a list of greetings from the HolidayGreetings
 * singleton and two buttons. Each row shows a greeting's title, its text and an image decoded from
 * the app assets. Tapping a button closes the dialog and either opens the camera through
 * CameraFileUtils with request code 1 or starts an image picker with request code 1002, so the
 * result returns to the activity. Row taps go through MmsItemClickListener, which posts the
 * position to the handler given by setHandler.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

/**
 * The onItemClick below is empty; the list view is given a separate MmsItemClickListener, which
 * handles row clicks.
 */
public class MmsListDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 图片选择对话框
     */
    Dialog               dialog;
    private Button       photoButton;
    private Button       localPictureButton;
    private ListView     listView    = null;
    private BaseActivity activity;
    /**
     * Taken from the activity's assets; getView loads the row images from here.
     */
    private AssetManager assets;
    private HolidayGreetings dataSource;
    /**
     * Package-visible so MmsItemClickListener can reach it, and null until setHandler is called.
     */
    Handler              handler;

    /**
     * initDialog must run before bindList, because bindList wires up the buttons and list view
     * that initDialog looks up.
     */
    public MmsListDialog(BaseActivity activity) {

        this.activity = activity;
        this.assets = activity.getAssets();
        initDialog();
        bindList();
    }

    /**
     * Returns false when the dialog has no owner activity recorded; otherwise returns whether that
     * activity is finishing.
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
        View layout = LayoutInflater.from(activity).inflate(R.layout.mas_mms_list, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are plain pixels, with no density scaling: 45 left and right, 120 top, 60
        // bottom.
        params.setMargins(45, 120, 45, 60);
        // Android requires window features to be requested before setContentView, so this line
        // cannot move below the next one.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        this.dialog.setContentView(layout, params);
        this.photoButton = ((Button) layout.findViewById(R.id.mas_photo_button));
        this.localPictureButton = ((Button) layout.findViewById(R.id.mas_local_picture_button));
        this.listView = (ListView)layout.findViewById(R.id.im_thread_list__list);
        listView.setOnItemClickListener(new MmsItemClickListener(this));
    }

    private void bindList() {
        dataSource = HolidayGreetings.getInstance();
        this.photoButton.setOnClickListener(this);
        this.localPictureButton.setOnClickListener(this);
        // The adapter reads dataSource on each call and keeps no copy of the greetings.
        listView.setAdapter(new MmsListAdapter());
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    // 点击事件 开始
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mas_photo_button:
                this.dialog.dismiss();
                this.dialog.cancel();
                CameraFileUtils.openCamera(activity, 1);
                break;
            case R.id.mas_local_picture_button:
                this.dialog.dismiss();
                this.dialog.cancel();
                openImagePicker();
                break;
        }
    }

    /**
     * The picked image comes back to the activity's onActivityResult under request code 1002.
     */
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1002);
    }

    class MmsListAdapter extends BaseAdapter{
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
            MmsItemViewHolder vHolder = new MmsItemViewHolder();
            try {
                GreetingItem item = dataSource.getGreeting(position);
                // A new row is inflated on every call. The incoming convertView is replaced, and
                // the holder is never stored on the view.
                convertView = LayoutInflater
                        .from(activity)
                        .inflate(
                                R.layout.mms_model_listitem, null);
                vHolder.titleView = (TextView) convertView.findViewById(R.id.mms_model_title);
                vHolder.textView = (TextView) convertView.findViewById(R.id.mms_model_text);
                vHolder.imageView = (ImageView) convertView.findViewById(R.id.mms_model_img);
                vHolder.titleView.setText(item.title);
                vHolder.textView.setText(item.text);
                // Images are looked up by asset path, so an item whose imageName is "x.png" loads
                // "mms/x.png".
                InputStream ins = assets.open("mms/" + item.imageName);
                Bitmap bm = BitmapFactory.decodeStream(ins);
                vHolder.imageView.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * 存放列表项控件句柄
         */
        class MmsItemViewHolder {
            TextView titleView;
            TextView textView;
            ImageView imageView;
        }
    }
}
