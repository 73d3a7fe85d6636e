/*
 * Shows a file message with a type icon, the file name and a human-readable size. The icon is
 * chosen from the lower-cased file extension. It appears on the receiving or sending side
 * according to the source type, and both icons are hidden for any other type. Any exception is
 * swallowed, leaving the views as they were.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.text.DecimalFormat;

import unnamed.FileUtil2;
import unnamed.MessageListUtil;
import unnamed.MessageView;

/**
 * 聊天消息View：文件
 */

public class MsgFileView extends LinearLayout implements MessageView {

    public TextView nameView, sizeView;
    public ImageView sendIcon, receiveIcon;

    public MsgFileView(Context context) {
        super(context);
        initViews();
    }

    public MsgFileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_file, this);
        sendIcon = findViewById(R.id.message_file_image);
        nameView = findViewById(R.id.message_file_name);
        sizeView = findViewById(R.id.message_file_size);
        receiveIcon = findViewById(R.id.message_file_image2);
    }

    public void setMessage(SIXmppMessage message) {
        try {
            // imageFileSize is read as the file's byte count.
            float fileSize = message.imageFileSize;
            String size = "";
            // Up to two decimals with no trailing zeros, e.g. 1.5 rather than 1.50.
            DecimalFormat df = new DecimalFormat("0.##");
            // The checks are strict, so exactly 1048576 bytes shows as "1024KB" and 1572864 shows
            // as "1.5MB". Sizes up to 1024 bytes print the raw float, e.g. "500.0B".
            if (fileSize > 1024 * 1024) {
                fileSize = fileSize / 1024 / 1024;
                size = df.format(fileSize) + "MB";
            } else if (fileSize > 1024) {
                fileSize = fileSize / 1024;
                size = df.format(fileSize) + "KB";
            } else
                size = fileSize + "B";

            // The extension is lower-cased first, so "PDF" and "pdf" map to the same icon.
            int fileIcon = MessageListUtil.getFileIcon(FileUtil2.getFileExtension(message.imageName).toLowerCase());

            // Exactly one icon is shown per direction, and the other is set to GONE so a reused
            // view does not show both.
            if (message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                receiveIcon.setVisibility(View.VISIBLE);
                receiveIcon.setImageResource(fileIcon);
                sendIcon.setVisibility(View.GONE);
            } else if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
                receiveIcon.setVisibility(View.GONE);
                sendIcon.setVisibility(View.VISIBLE);
                sendIcon.setImageResource(fileIcon);
            } else {
                sendIcon.setVisibility(View.GONE);
                receiveIcon.setVisibility(View.GONE);
            }

            nameView.setText(message.imageName);
            sizeView.setText(size);
        } catch (Exception e) {
        }
    }

}
