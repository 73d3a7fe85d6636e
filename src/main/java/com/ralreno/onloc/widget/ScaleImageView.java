/*
 * Image view that, when tapped, opens PicPreviewActivity, handing it the stored local path
 * converted by StringUtils.convertPath under the extra key "localPath". Every constructor keeps
 * the context and installs the same tap handler through init.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.onloc.activity.PicPreviewActivity;

import unnamed.StringUtils;

public class ScaleImageView extends ImageView {
	
	/**
	 * Context passed to the constructor; the tap handler uses it both to build the intent and to
	 * start the preview activity.
	 */
	Context mContext;
	String localPath;
	
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }
    
    public ScaleImageView(Context context) {
        super(context);
        mContext=context;
        init();
    }
    
    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	mContext=context;
    	init();
	}
   
    private void init()
    {
    	// Tapping the image opens it in the preview screen
    	setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(mContext,PicPreviewActivity.class);
				// localPath is read when the tap happens, so the latest setLocalPath value is the
				// one sent.
				intent.putExtra("localPath", StringUtils.convertPath(localPath));
				mContext.startActivity(intent);
			}
		});
    }

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
