/*
 * Drives the face grid under a chat input. In mode 0 each cell is a built-in face that
 * FaceItemClickListener inserts into the input field and the last cell is a delete button; in any
 * other mode each cell is a downloadable expression sent straight to the chat and the last cell is
 * a "more" button. The faces list is shared with both click listeners and with
 * ExpressionFetchCallback, which edits it and then posts notifyRunnable to handler. In P2P and
 * group threads nothing is sent until setChat or setGroupChat has supplied the chat.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppChat;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
    Context context;
    ImageLoader4 imageLoader = null;
    String threadId;
    String chatId;
    SIXmppThreadInfo.Type threadType;

    /**
     * Used only for BATCH threads; stays empty until setBatchId is called.
     */
    String batchId = "";

    private List<SIXmppMessage> messages;
    ArrayList<FaceItem> faces;
    EditText inputView;
    SIXmppChat chat;
    SIXmppGroupChat groupChat;
    OnSentListener sentListener;

	/**
	 * Created on the thread that builds the adapter, so notifyRunnable posted here runs on that
	 * thread's looper.
	 */
	final Handler handler=new Handler();
	final Runnable notifyRunnable = new NotifyDataRunnable(this);

	public FaceGridAdapter(Context context, String chatId, ArrayList<FaceItem> items, List<SIXmppMessage> messages,
                           String threadId, SIXmppThreadInfo.Type threadType, int mode, EditText inputView, OnSentListener sentListener) {
		this.messages=messages;
		this.context=context;
		this.threadId = threadId;
		this.chatId = chatId;
		this.threadType = threadType;
		this.faces=items;
		this.inputView = inputView;
		this.mode = mode;
		this.sentListener = sentListener;
		imageLoader = ImageLoader4.getInstance(AccountManager.getInstance().getDbName());
		// in face mode the last cell is the delete button
		if (mode == 0) {
			// items is the same list as faces, so the caller's list gains this entry too.
			FaceItem item = new FaceItem();
			item.isActionButton = true;
			items.add(item);
		}
		{
			// Sizes for non-zero mode: a 50dp square icon in a 60 by 70dp cell with a 20dp name
			// row, converted to pixels once and shared by every cell.
			addIconParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 50), DisplayUtil.dpToPx(this.context, 50));
			addCellParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 60), DisplayUtil.dpToPx(this.context, 70));

			addTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this.context, 20));
		}
		{
			// Sizes for mode 0: a 30dp square icon in a 60 by 50dp cell, with a 2dp name row that
			// leaves no room for a label.
			deleteIconParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 30), DisplayUtil.dpToPx(this.context, 30));
			deleteCellParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 60), DisplayUtil.dpToPx(this.context, 50));
			deleteTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this.context, 2));
		}

	}
	
	@Override
	public int getCount() {
		return faces == null? 0 : faces.size();
	}
	
	@Override
	public Object getItem(int i) {
		return faces != null && i>=0 && i < faces.size() ? faces.get(i): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private LinearLayout.LayoutParams addIconParams;
	private LinearLayout.LayoutParams addCellParams;
	private LinearLayout.LayoutParams addTextParams;
	private LinearLayout.LayoutParams deleteIconParams;
	private LinearLayout.LayoutParams deleteCellParams;
	private LinearLayout.LayoutParams deleteTextParams;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_gridview_face_listview_item, null);
			viewHolder.topLayout=(LinearLayout)convertView.findViewById(R.id.face_top_ll);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.item_face_image);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_face_image_name);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FaceItem item = faces.get(position);

		// The action button is drawn only for a flagged item in the last slot; a flagged item
		// anywhere else goes through the normal branch.
		if (item.isActionButton && position == faces.size() - 1)
		{
			if(mode == 0){
				viewHolder.topLayout.setLayoutParams(deleteCellParams);
				viewHolder.iconView.setLayoutParams(deleteIconParams);
				viewHolder.nameView.setLayoutParams(deleteTextParams);

				viewHolder.iconView.setImageResource(R.drawable.face_delete);
				viewHolder.nameView.setText("");
			}else
			{
				viewHolder.topLayout.setLayoutParams(addCellParams);
				viewHolder.iconView.setLayoutParams(addIconParams);
				viewHolder.nameView.setLayoutParams(addTextParams);

				viewHolder.iconView.setImageResource(R.drawable.icon_add);
				viewHolder.nameView.setText(R.string.more);
			}
			// faceClickListener deletes in mode 0 and loads more expressions otherwise.
			viewHolder.iconView.setOnClickListener(faceClickListener);
		}
		else {

			// Reset to the placeholder first so a recycled cell does not show the previous face
			// while the new one loads.
			viewHolder.iconView.setImageResource(R.drawable.default_image);
			String icon = item.fileName;
			// Strips the extension: "smile.png" becomes "smile", the key used both for resource
			// lookup and for the download name.
			if (icon.indexOf(".")!=-1){
				icon = icon.substring(0,icon.indexOf("."));
			}
			// Type "0" marks a face bundled as an app resource; any other type, including null, is
			// fetched from a URL.
			if (item.type != null && item.type.equals("0")){
				try {
					int id = ResourceIdLoader.getResourceIdOrDefault(icon);

						viewHolder.iconView.setImageResource(id);
					}catch(Exception e){
					e.printStackTrace();
				}
			}else {

				// With icon "wave" and suffix "gif", picname is "wave.gif", cached under
				// DownloadDirs.faceDir and fetched from urlPrefix plus the same name.
				String picname = icon.concat(".").concat(item.suffix);
				String spath = DownloadDirs.faceDir.concat(picname);
				String bpath = item.urlPrefix.concat(picname);
				ImageLoader4.loadFace(context,bpath,spath,picname,viewHolder.iconView,item);
			}


			// Mode 0 leaves the label empty; other modes show the expression's name under its
			// icon.
			if(mode == 0){
				viewHolder.topLayout.setLayoutParams(deleteCellParams);
				viewHolder.iconView.setLayoutParams(deleteIconParams);
				viewHolder.nameView.setLayoutParams(deleteTextParams);
				viewHolder.nameView.setText("");
			}else{
				viewHolder.topLayout.setLayoutParams(addCellParams);
				viewHolder.iconView.setLayoutParams(addIconParams);
				viewHolder.nameView.setLayoutParams(addTextParams);
				viewHolder.nameView.setText(item.name);
			}
			// The item rides on the icon's tag because FaceItemClickListener reads it back from
			// the clicked view.
			viewHolder.iconView.setTag(item);
			viewHolder.iconView.setOnClickListener(faceItemClickListener);
		}
		return convertView;
	}
	public void setChat(SIXmppChat chat){
		this.chat = chat;
	}
	public void setGroupChat(SIXmppGroupChat groupChat){
		this.groupChat = groupChat;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	private View.OnClickListener faceClickListener = new FaceClickListener(this);

	class ViewHolder
	{
		public LinearLayout topLayout;
		public ImageView iconView;
		public TextView nameView;
	}

	public interface OnSentListener{
		void onSent();
	} 
	
	/**
	 * Plays the msg3 sound with a new MediaPlayer on each tap, released in its completion callback
	 * so finished players do not hold resources.
	 */
	final void playSendSound(){
		MediaPlayer mp = MediaPlayer.create(context, R.raw.msg3);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}
	
	private View.OnClickListener faceItemClickListener = new FaceItemClickListener(this);
	/**
	 * 0 selects face-insertion mode and any other value expression-sending mode; set in the
	 * constructor and read by both click listeners.
	 */
	int mode; 


}
