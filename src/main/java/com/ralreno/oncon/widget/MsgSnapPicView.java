/*
 * Chat-message view for a snap picture that shows only a placeholder: snap_display when
 * FileUtil2.isEmpty reports the message's imagePath empty, snap_hide otherwise.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.ChatMessageView;
import unnamed.FileUtil2;

public class MsgSnapPicView extends ImageView implements ChatMessageView{
	
	public MsgSnapPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MsgSnapPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgSnapPicView(Context context) {
		super(context);
	}

	@Override
	public void setMessage(SIXmppMessage messageInfo) {
		if(FileUtil2.isEmpty(messageInfo.imagePath)){
			this.setImageResource(R.drawable.snap_display);
		}else{
			this.setImageResource(R.drawable.snap_hide);
		}
	}

}
