/*
 * Browses external storage from its root and returns the chosen file's path as the "path" extra
 * with RESULT_OK. Navigation sets currentPath and posts a message to RefreshHandler, which updates
 * the path label, refills items in place and notifies the adapter. Back, whether from the title
 * button, the path-back button or the hardware key, moves to the parent of the path shown in the
 * label. At the root it finishes without setting a result.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConstants;
import unnamed.FileSelectAdapter;
import unnamed.FileUtil2;

/**
 * 文件选择
 */
public class FileSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Evaluated once when the class loads.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	ListView fileList;
	FileSelectAdapter fileAdapter;
	/**
	 * loadFiles clears and refills this list instead of replacing it, so the instance passed to
	 * FileSelectAdapter in initList is the one that gets new entries.
	 */
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	private String currentPath;
	TextView pathView;
	private RefreshHandler handler = new RefreshHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.app_im_file_select);
		pathView = (TextView) findViewById(R.id.app_im_file_select_path);
		pathView.setText(rootPath);
		fileList = (ListView) findViewById(R.id.app_im_file_select_list);
		
		initList();
	}

	private void initList() {
		// Items are loaded before the adapter is created, so the first display already holds the
		// root listing.
		currentPath = rootPath;
		loadFiles();
		fileAdapter = new FileSelectAdapter(FileSelectActivity.this, items);
		fileList.setAdapter(fileAdapter);
		fileList.setOnItemClickListener(this);
	}

	private void loadFiles() {
		File[] files = null;
		try {
			files = FileUtil2.listSortedFiles(new File(currentPath));
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
		// If listing throws or returns null, a read-error toast is shown and items keep their
		// previous contents.
		if(files == null) {
			toastToMessage(R.string.sd_card_read_err);
			return;
		}
		ArrayList<HashMap<String, Object>> folders = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> fileItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = null;
		
		for(File f : files){
        	// A directory is shown only if listFiles returns non-null. An empty readable folder
        	// returns an empty array and is still listed.
        	if(f.isDirectory() && f.listFiles() != null){
        		map = new HashMap<String, Object>();
        		map.put("name", f.getName());
        		map.put("path", f.getPath());
        		map.put("type", FileSelectAdapter.FileType.DIR);
        		folders.add(map);
        	}else if(f.isFile()){
        		map = new HashMap<String, Object>();
        		map.put("name", f.getName());
        		map.put("path", f.getPath());
        		map.put("type", FileSelectAdapter.FileType.FILE);
        		fileItems.add(map);
        	}
        }

		// Folders come first, then files, each group in the order listSortedFiles returned them.
		items.clear();
		items.addAll(folders);
		items.addAll(fileItems);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_title_TV_left:
		case R.id.app_im_file_select_path_bak:// 后退
			// The check compares the label text, ignoring case, with rootPath. Only below the root
			// does it step up through getParentFile, for example from root/DCIM/Camera to
			// root/DCIM.
			if(!pathView.getText().toString().equalsIgnoreCase(rootPath)) {
				currentPath = new File(pathView.getText().toString()).getParentFile().getAbsolutePath();
				handler.sendEmptyMessage(1);
			} else {
				finish();
			}
			break;
		case R.id.common_title_TV_right:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Any other key returns false so default handling still applies.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(!pathView.getText().toString().equalsIgnoreCase(rootPath)) {
				currentPath = new File(pathView.getText().toString()).getParentFile().getAbsolutePath();
				handler.sendEmptyMessage(1);
			} else {
				finish();
			}
		}else{
			return false;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The size check guards against a stale position. The type is compared with == because the
		// FileType values are enum constants.
		if(items != null && items.size() > position) {
			if(items.get(position).get("type") == FileSelectAdapter.FileType.DIR) {
				currentPath = (String) items.get(position).get("path");
				handler.sendEmptyMessage(2);
			} else if(items.get(position).get("type") == FileSelectAdapter.FileType.FILE) {
				Intent i = new Intent();
				i.putExtra("path", (String) items.get(position).get("path"));
				// Only a tap on a file sets RESULT_OK. Leaving from the root sets no result, so
				// the caller receives the default cancelled code.
				setResult(RESULT_OK, i);
				finish();
			}
		}
	}
	
	/**
	 * Created as a field initializer on the thread that builds the activity, so messages are
	 * handled on that thread's looper. Codes 1 (up a level) and 2 (into a folder) perform the same
	 * refresh.
	 */
	class RefreshHandler extends Handler {

		private RefreshHandler() {}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pathView.setText(currentPath);
				loadFiles();
				fileAdapter.notifyDataSetChanged();
				break;
			case 2:
				pathView.setText(currentPath);
				loadFiles();
		    	fileAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}

	}
}
