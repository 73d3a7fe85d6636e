/*
 * Shows a group-task card in a chat. initView inflates the card and sets its content width to five
 * sevenths of the screen. setMessage reads the message's extension fields and shows the
 * Base64-decoded title and description and the plain start time, each after its label.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.onloc.common.util.Base64;

import java.io.IOException;
import java.util.Map;

import unnamed.MessageView;

public class GroupTaskView extends LinearLayout implements MessageView {
    public TextView nameView, descView, timeView;
    public LinearLayout contentLayout;

    public GroupTaskView(Context context) {
        super(context);
        initView();
    }

    public GroupTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupTaskView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.message_grouptask, this);
        contentLayout = findViewById(R.id.content);
        nameView = findViewById(R.id.group_task_name);
        descView = findViewById(R.id.group_task_desc);
        timeView = findViewById(R.id.group_task_time);
        LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives 5400 / 7
        // = 771 px. The params are changed in place before the first layout.
        params.width = BaseActivity.screenWidth * 5 / 7;
    }

    @Override
    public void setMessage(SIXmppMessage msg) {
        Map<String, String> extMsgMap = OnconIMMessage.parseExtMsg(msg.textContent);
        try {
            // A missing key shows just the label; decoded bytes become text in the platform
            // default charset.
            String title = extMsgMap.containsKey("taskTitle") ? new String(Base64.decode(extMsgMap.get("taskTitle"))) : "";
            nameView.setText(getContext().getString(R.string.grouptaskName) + " " + title);
            String descStr = extMsgMap.containsKey("taskDesc") ? new String(Base64.decode(extMsgMap.get("taskDesc"))) : "";
            descView.setText(getContext().getString(R.string.grouptaskDesc) + " " + descStr);
            timeView.setText(getContext().getString(R.string.grouptaskTime) + " " + (extMsgMap.containsKey("startTime") ? extMsgMap.get("startTime") : ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
