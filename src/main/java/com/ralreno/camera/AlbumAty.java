/*
 * Shows the .jpg files of the "Cameras" storage folder in an editable, selectable grid and lets
 * the user hand the current selection back to the caller or upload it. Every selection change is
 * stored in the shared static StringSetHolder.names, which the other screens also read and write.
 * If the activity was started with the "isJs" extra, the enter-selection button uploads one
 * selected path on a background thread. Otherwise it just finishes with RESULT_OK. Both back paths
 * clear the shared set. The static accessors let the helper listener and handler classes, each
 * built with this activity, reach its private fields.
 */
package com.ralreno.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoria.album.view.AlbumGridView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.Iterator;
import java.util.Set;

import unnamed.AlbumCancelListener;
import unnamed.AlbumDismissListener;
import unnamed.AlbumFinishListener;
import unnamed.AlbumMessageHandler;
import unnamed.AlbumSendFinishListener;
import unnamed.AlbumUploadClickListener;
import unnamed.AlbumUploadTask;
import unnamed.AppConstants;
import unnamed.CameraAlbumItemClickListener;
import unnamed.LogUtil;
import unnamed.StringSetHolder;

public class AlbumAty extends BaseActivity implements OnClickListener,
		AlbumGridView.OnSelectionChangeListener {

	private TextView enterSelectionView;
	private TextView leaveSelectionView;
	private TextView selectAllView;
	private TextView selectCounter;

	private Button deleteButton;
	private Button moveButton;

	private ImageView backButton;
	private AlbumGridView gridView;
	/**
	 * onAlbumChanged posts message 0 here, so album changes are handled on the UI thread by
	 * AlbumMessageHandler, which is given this activity.
	 */
	Handler handler = new AlbumMessageHandler(this);

	private String folderName;
	/**
	 * Read and written only through the static accessors below; nothing in this class assigns it
	 * directly.
	 */
	private String pendingPath;
	private boolean fromJs;
	/**
	 * Pushed into the grid on every resume and exposed through getNeedSelect; this class never
	 * changes it from 1.
	 */
	private int needSelect = 1;

	/**
	 * These static accessors exist so the outside listener, handler and task classes can reach
	 * private state.
	 */
	public static String getPendingPath(AlbumAty aty) {
		return aty.pendingPath;
	}

	public static String setPendingPath(AlbumAty aty, String path) {
		return (aty.pendingPath = path);
	}

	public static AlbumGridView getGridView(AlbumAty aty) {
		return aty.gridView;
	}

	public static String getFolderName(AlbumAty aty) {
		return aty.folderName;
	}

	public static int getNeedSelect(AlbumAty aty) {
		return aty.needSelect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.album);
		Intent intent = getIntent();
		// Decides in onClick whether the selection is uploaded (true) or returned to the caller
		// (false, the default).
		fromJs = intent.getBooleanExtra("isJs", false);
		gridView = (AlbumGridView) findViewById(R.id.albumview);
		enterSelectionView = (TextView) findViewById(R.id.header_bar_enter_selection);
		leaveSelectionView = (TextView) findViewById(R.id.header_bar_leave_selection);
		selectAllView = (TextView) findViewById(R.id.select_all);
		selectCounter = (TextView) findViewById(R.id.header_bar_select_counter);
		deleteButton = (Button) findViewById(R.id.delete);
		moveButton = (Button) findViewById(R.id.move);
		backButton = (ImageView) findViewById(R.id.header_bar_back);
		selectCounter.setText("0");
		enterSelectionView.setOnClickListener(this);
		leaveSelectionView.setOnClickListener(this);
		selectAllView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		moveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(new CameraAlbumItemClickListener(this));
		// Assigned in onCreate, which always runs before onResume reads it to load the album.
		folderName = "Cameras";
	}

	@Override
	protected void onResume() {
		// Reloads on every resume so files added or removed on another screen appear; editable
		// mode with this as listener routes selection changes to onSelectionChanged.
		gridView.loadAlbum(folderName, ".jpg");
		gridView.setEditable(true, this);
		gridView.setNeed_select(needSelect);
		super.onResume();
	}

	private void showSelectVideoDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.memo)
				.setMessage(R.string.select_video_info)
				.setPositiveButton(R.string.confirm,
						new AlbumFinishListener(this))
				.setNegativeButton(R.string.cancel,
						new AlbumDismissListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_enter_selection:
			// A null or empty shared set means nothing is selected yet, or the selection was
			// cleared by a back action.
			if (StringSetHolder.names == null
					|| StringSetHolder.names.size() == 0) {
				showSelectVideoDialog();
				return;
			}
			String path = "";
			if (fromJs) {
				Set<String> set = StringSetHolder.names;
				Iterator<String> it = set.iterator();
				// only the last selected path is sent
				while (it.hasNext()) {
					path = it.next();
					LogUtil.log(AppConstants.LOG_TAG, "set==" + path);
				}
				// Cleared before the upload starts so the next visit begins with no selection;
				// path already holds the chosen string.
				StringSetHolder.names = null;
				showProgressDialog(R.string.wait, false);
				// sendFile returns at once, so the progress dialog stays up until
				// AlbumSendFinishListener is called from the worker thread.
				sendFile(path, new AlbumSendFinishListener(this));
			} else {
				// -1 is Activity.RESULT_OK; the selection is left in StringSetHolder.names for the
				// caller to read.
				setResult(-1);
				finish();
			}
			break;
		// Both ids are wired to this listener, but clicking them does nothing.
		case R.id.header_bar_leave_selection:
		case R.id.select_all:
			break;
		case R.id.delete:
			showDeleteConfirmDialog();
			break;
		case R.id.header_bar_back:
			// Back discards the selection but still reports RESULT_OK.
			StringSetHolder.names = null;
			setResult(-1);
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StringSetHolder.names = null;
			setResult(-1);
			finish();
			return true;
		} else {
			return false;
		}
	}

	private void showDeleteConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要要删除?")
				.setPositiveButton("确认", new AlbumUploadClickListener(this))
				.setNegativeButton("取消", new AlbumCancelListener(this));
		builder.create().show();
	}

	@Override
	public void onSelectionChanged(Set<String> set) {
		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String path = it.next();
				LogUtil.log(AppConstants.LOG_TAG, set == null ? "" : set.size() + "  set.get(0)==" + path);
			}
		}
		// The grid's set reference is stored as is, including null, replacing any earlier
		// selection.
		StringSetHolder.names = set;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onAlbumChanged() {
		handler.obtainMessage(0).sendToTarget();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void sendFile(String filepath, final SIXmppMessage.OnSendFileFinishListener listener) {
		// Each call starts its own thread, so two quick calls run two uploads concurrently; the
		// listener is passed straight to the task.
		Thread thread = new Thread(new AlbumUploadTask(this, filepath, listener));
		thread.start();
	}
}
