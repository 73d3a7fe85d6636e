/*
 * Shows total and free storage and one row per stored item with its name, formatted size and
 * backup time, all read from StorageInfo. onCreate creates the StorageInfo and inflater, sets the
 * layout and finds the views before loadStorageInfo runs, since that method needs all of them.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.StorageInfo;
import unnamed.StorageSpace;
import unnamed.StorageItem;

public class StorageAndBakupActivity extends BaseActivity {
    TextView totalStorageTv,emptyStorageTv;
    StorageInfo storageManager;
    LinearLayout storageContainer;
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initManager();
        showLayout();
        initViews();
        loadStorageInfo();
        initExtras();
    }
    public void showLayout(){
        setContentView(R.layout.storage_bakup);
    }
    public void initManager(){
        storageManager = new StorageInfo();
        inflater = LayoutInflater.from(this);
    }
    public void initViews(){
        totalStorageTv = (TextView) findViewById(R.id.entTotalStorTV);
        emptyStorageTv = (TextView) findViewById(R.id.entEmptyStorTV);
        storageContainer = (LinearLayout) findViewById(R.id.storageLL);
    }

    public void initExtras(){

    }

    public void loadStorageInfo(){
        StorageSpace info= storageManager.getStorageInfo();
        // The total is shown as the raw value with "G" appended, while the free space goes through
        // formatSize.
        totalStorageTv.setText(info.total+"G");
        emptyStorageTv.setText(storageManager.formatSize(info.free));
        // 创建各分项信息
        info = storageManager.getStorageInfo();
        // A null or empty item list adds no rows.
        if (info.items!=null&&info.items.size()>0){
            for (int i=0;i<info.items.size();i++){
                // Each row is told its position and the item count so it can pick a layout.
                storageContainer.addView(createItemView(info.items.get(i),i,info.items.size()));
            }
        }

    }

    private View createItemView(StorageItem item,int index,int itemCount){
        View itemView ;
        // The layout depends on position: index 0, the last index and all others each use their
        // own layout, and a single item takes the index 0 layout because that test comes first.
        if (index==0){
            itemView=inflater.inflate(R.layout.storage_bakup_item, null);
        }else if (index==itemCount-1){
            itemView=inflater.inflate(R.layout.storage_bakup_item_mid, null);
        }else{
            itemView=inflater.inflate(R.layout.storage_bakup_item_bottom, null);
        }
        ((TextView) itemView.findViewById(R.id.nameTV)).setText(item.name);
        ((TextView) itemView.findViewById(R.id.storageTV)).setText(storageManager.formatSize(item.size));
        ((TextView) itemView.findViewById(R.id.baktimeTV)).setText(item.backupTime);
        return itemView;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the storage screen event on every resume.
        Analytics.onEvent(EventIds.STORAGE_BAKUP);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The left title button closes the screen.
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.updStoragePlanRL:

                break;
        }
    }
}
