/*
 * Composes a friend-circle post from text and up to nine pictures, and keeps the picture selection
 * in static lists on ImageSelectionHolder so that other screens and tasks can read and change it.
 * Setup restores a stored draft and the saved text, then adds images shared in through the
 * launching intent. Each onResume rebuilds the grid list so that an "add picture" placeholder sits
 * last while there is room. Publishing uploads pictures on a worker thread when the first tile is
 * a real picture, and otherwise posts text alone. Leaving through the title button or back key
 * empties the shared lists.
 */
package com.ralreno.oncon.activity.fc.selectimage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;

import unnamed.AccountManager;
import com.ralreno.oncon.data.CompanyData;
import unnamed.CameraFileUtils;
import unnamed.CompanyDao;
import unnamed.ApiRequest;
import unnamed.FriendCircleImageAdapter;
import unnamed.ImageItem;
import unnamed.ImageSelectionHolder;
import unnamed.ImageUploadTask;
import unnamed.NetworkChecker;
import unnamed.PublishBlogTask;
import unnamed.SendActivityListener;
import unnamed.SendGridItemClickListener;
import unnamed.SendResultHandler;
import unnamed.ShareResult;
import unnamed.StringUtils2;
import unnamed.ImageUploadCallback;
import unnamed.ApiResult;

public class FriendCircleNewSendImgTxtActivity extends BaseActivity {
	private EditText contentEdit;
	private GridView imageGrid;
	private CompanyData draft;
	private CompanyDao draftStore;
	private NetworkChecker sendHelper;
	private ApiRequest uploader;
	private ApiResult dataHelper;
	/**
	 * Value of imagePath that marks the add-picture placeholder tile; onResume, onClick and
	 * onActivityResult find the tile by comparing against it.
	 */
	public String plusTag = "plus";
	public String initialText = "";
	private ArrayList<String> pendingList = null;

	public ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * This activity sends message 6 after onResume rebuilds the list, and message 5 after a photo
	 * is added or request 200100 returns.
	 */
	public Handler uiHandler = new SendResultHandler(this);
	private FriendCircleImageAdapter imageAdapter;
	private TextView descText;

	/**
	 * These static accessors give collaborating classes that hold this activity access to its
	 * private views and helpers.
	 */
	public static EditText getContentEdit(FriendCircleNewSendImgTxtActivity activity) {
		return activity.contentEdit;
	}

	public static NetworkChecker getSendHelper(FriendCircleNewSendImgTxtActivity activity) {
		return activity.sendHelper;
	}

	public static FriendCircleImageAdapter getImageAdapter(FriendCircleNewSendImgTxtActivity activity) {
		return activity.imageAdapter;
	}

	public static TextView getDescText(FriendCircleNewSendImgTxtActivity activity) {
		return activity.descText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!MyApplication.getInstance().accountState.isLoggedIn()) {
			finish();
		}
		// Order matters: the content view must exist before findViewById, and loadData needs
		// draftStore, contentEdit and imageGrid to be set already.
		setupLayout();
		initHelpers();
		initViews();
		loadData();
		bindListeners();
	}

	public void setupLayout() {
		setContentView(R.layout.fc_activity_friendcircle_sendimgtxt);
	}

	public void initHelpers() {
		sendHelper = new NetworkChecker(this);
		uploader = new ApiRequest(this, new SendActivityListener(this));
		dataHelper = new ApiResult();
		// Drafts are stored per account, keyed by the current username.
		draftStore = new CompanyDao(AccountManager.getInstance().getUsername());
	}

	public void initViews() {
		contentEdit = (EditText) findViewById(R.id.friendcircle_sendtxt_content);
		imageGrid = (GridView) findViewById(R.id.friendcircle_sendtxt_gridview);
		descText = (TextView) findViewById(R.id.fc_set_des_tv);
	}

	public void loadData() {
		// getFirst may return null. The album cache is cleared every time and holds at most this
		// one draft, keyed by its enterCode.
		draft = draftStore.getFirst();
		ImageSelectionHolder.albumCache.clear();
		if (draft != null) {
			ImageSelectionHolder.albumCache.put(draft.enterCode, draft);
		}
		// When the shared currentPath string is not empty, it becomes the post text in the edit
		// box.
		String text = ImageSelectionHolder.currentPath;
		if (!StringUtils2.isEmpty(text)) {
			contentEdit.setText(text);
		}
		ArrayList<ImageItem> shared = this.readShareImages();
		if (shared != null) {  // intent中传递过来的图片
			// Shared images are capped at nine: with 5 shared, all 5 are added; with 12 shared,
			// only indexes 0 to 8 are added.
			if(shared.size() < 9){
				ImageSelectionHolder.selectedList.addAll(shared);
			}else{
				for(int i = 0; i<9; i++){
					ImageSelectionHolder.selectedList.add(shared.get(i));
				}
			}
		}
		// The adapter wraps the shared selectedList itself, so changes other code makes to that
		// list show after a refresh.
		imageAdapter = new FriendCircleImageAdapter(this, ImageSelectionHolder.selectedList);
		imageGrid.setAdapter(imageAdapter);
	}

	/**
	 * Returns null unless the "extraShareData" extra is a ShareResult with operation 23 and a mime
	 * type starting with "image/"; otherwise it returns one ImageItem per shared path.
	 */
	private ArrayList<ImageItem> readShareImages() {
		Intent received = getIntent();
		ArrayList<ImageItem> paths = new ArrayList<ImageItem>();
		ShareResult data = (ShareResult) received
				.getSerializableExtra("extraShareData");
		if (data != null && data.operation == 23
				&& !TextUtils.isEmpty(data.mimeType) && data.mimeType.startsWith("image/")) {
			for (String pathToUpload : data.imagePathList) {
				ImageItem item = new ImageItem();
				item.imagePath = pathToUpload;
				paths.add(item);
			}
		} else {
			paths = null;
		}
		return paths;
	}

	public void bindListeners() {
		imageGrid.setOnItemClickListener(new SendGridItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check on the last element guards the imagePath read. Removing the placeholder
		// first keeps it from being counted or merged as a picture.
		if (ImageSelectionHolder.selectedList.size() > 0 && 
				ImageSelectionHolder.selectedList.get(ImageSelectionHolder.selectedList.size() - 1) != null && 
				plusTag.equals(ImageSelectionHolder.selectedList.get(ImageSelectionHolder.selectedList.size() - 1).imagePath)) {  
			// 添加图片按钮   去除
			ImageSelectionHolder.selectedList.remove(ImageSelectionHolder.selectedList.size() - 1);
		}
		if (ImageSelectionHolder.selectedImages.size() > 0) {
			ImageSelectionHolder.getExistingImages(ImageSelectionHolder.selectedList);
		}
		// Example with a limit of 9: three photos plus the placeholder become three photos, then
		// the placeholder is added back, giving four tiles. Nine photos get no placeholder.
		if (ImageSelectionHolder.selectedList.size() < FriendCicleSelectImageActivity.maxSelectCount) {
			ImageItem plusItem = new ImageItem();  // 默认增加图片按钮
			plusItem.imagePath = plusTag;
			plusItem.isCamera = true;
			ImageSelectionHolder.selectedList.add(plusItem);
		}
		// Cleared after the merge so that the next onResume does not merge the same images again.
		ImageSelectionHolder.selectedImages.clear();
		uiHandler.sendEmptyMessage(6);  // 完事之后刷新界面
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			clearAndFinish();
		} else if (id == R.id.common_title_TV_right) { // 发布按钮
			startPro(R.id.friendcircle_sendtxt_root);
			// onResume appends the placeholder last, so the first tile is a real picture whenever
			// there is one.
			if (ImageSelectionHolder.selectedList.size() > 0 && !plusTag.equals(ImageSelectionHolder.selectedList.get(0).imagePath)) {
				// ImageUploadCallback receives the upload results. With no picture, the post goes
				// out with a null image list.
				startUpload(new ImageUploadCallback(this));
			} else {
				submitPost(null, "");
			}
		} else if (id == R.id.frientcircle_set_ll) {
			startActivity(new Intent(this, Fc_SetActivity.class));
		}  
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared selection and finishes, and the key still goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearAndFinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 上传图片，然后发表等操作
	 */
	public void startUpload(ImageListCallback callback) {
		// The upload runs on a new plain thread, so the callback is not on the UI thread unless
		// the task moves it there.
		new Thread(new ImageUploadTask(this, callback)).start();
	}

	/**
	 * Both arguments are passed unchanged to PublishBlogTask, which runs on its own thread.
	 */
	public void submitPost(ArrayList<String> imageUrls, String unused) {
		new Thread(new PublishBlogTask(this, imageUrls, unused)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// For request code 1, if the camera file exists it is passed to createImageThumbnail
			// with the same path as both source and target. If the file is missing, a failure
			// toast is shown and no tile is added.
			if (requestCode == 1) { // 拍照
				String path = CameraFileUtils.getCameraImagePath();
				File file = new File(path);
				if (file != null && file.exists()) {
					ThumbnailUtils.createImageThumbnail(path, path, 1, false);
				}
				if (file != null && !file.exists()) {
					toastToMessage(this.getString(R.string.camera)+ this.getString(R.string.fail));
					return;
				}
				ImageItem item = new ImageItem();
				item.fromCamera = true;
				item.imagePath = path;
				// Inserting at the placeholder's index keeps the placeholder last: [a, b, plus]
				// has last = 2 and becomes [a, b, photo, plus].
				int last = ImageSelectionHolder.selectedList.size() - 1;
				if (last >= 0 && ImageSelectionHolder.selectedList.get(last) != null
						&& plusTag.equals(ImageSelectionHolder.selectedList.get(last).imagePath)) {
					ImageSelectionHolder.selectedList.add(last, item);
				} else {
					ImageSelectionHolder.selectedList.add(item);
				}
				uiHandler.sendEmptyMessage(5);
			}
			if (requestCode == 200100) {
				imageAdapter.notifyDataSetChanged();
				uiHandler.sendEmptyMessage(5);
			}
		}
	}
	/**
	 * The static lists outlive this activity, so they must be emptied here or the next compose
	 * screen would start with this selection.
	 */
	public void clearAndFinish() {
		ImageSelectionHolder.selectedImages.clear();
		ImageSelectionHolder.selectedList.clear();
		finish();
	}

	/**
	 * Callback for startUpload; it receives a list of strings.
	 */
	public interface ImageListCallback {
		public void onResult(ArrayList<String> imagesToUpload);
	}
}
