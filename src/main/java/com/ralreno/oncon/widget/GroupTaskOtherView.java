/*
 * Shows a one-line notice for a group-task event message. setMessage parses the key-value
 * extension in the message text. The operator and task-creator numbers that equal the account's
 * bound phone number become the "you" and "your" strings, and other numbers become contact display
 * names. Those names are filled into the getTask or getlastTask template, chosen by the message
 * subtype.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

import java.util.Map;

import unnamed.ContactCache;
import unnamed.MessageView;
import unnamed.CircleManager;

public class GroupTaskOtherView extends LinearLayout implements MessageView {
    public ContactCache contactManager;
    public TextView tipView;


    public GroupTaskOtherView(Context context) {
        super(context);
        initView();
    }

    public GroupTaskOtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupTaskOtherView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.message_grouptask_other, this);
        tipView = findViewById(R.id.grouptask_other_tip);
    }

    @Override
    public void setMessage(SIXmppMessage msg) {
        // Fetched on every call, so names follow the current contact cache.
        contactManager = CircleManager.getInstance().getContactCache();
        Map<String, String> parames = OnconIMMessage.parseExtMsg(msg.textContent);
        String operator = "";
        String taskCreator = "";
        // Matching is by bound phone number; the operator becomes the "you" string and the creator
        // the "your" string.
        if (parames.get("operator").equals(AccountData.getInstance().getBindphonenumber())) {
            operator = MyApplication.getInstance().getString(R.string.you);
        } else {
            operator = contactManager.getDisplayName(parames.get("operator"));
        }
        if (parames.get("taskCreator").equals(AccountData.getInstance().getBindphonenumber())) {
            taskCreator = MyApplication.getInstance().getString(R.string.your);
        } else {
            taskCreator = contactManager.getDisplayName(parames.get("taskCreator"));
        }

        String tip = null;
        // The subtype is found by searching the raw text for "subtype=3" or "subtype=4"; $yyy$
        // takes the operator and $xxx$ the creator. Any other subtype leaves tip null, which
        // clears the text.
        if (msg.textContent.contains("subtype=3")) {
            tip = MyApplication.getInstance().getString(R.string.getTask)
                    .replace("$yyy$", operator)
                    .replace("$xxx$", taskCreator);
        } else if (msg.textContent.contains("subtype=4")) {
            tip = MyApplication.getInstance().getString(R.string.getlastTask)
                    .replace("$yyy$", operator)
                    .replace("$xxx$", taskCreator);
        }
        tipView.setText(tip);

    }

}
