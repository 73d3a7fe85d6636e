/*
 * Sends an urge notification about one chat message to a list of receivers. The intent supplies
 * the receivers, the message and a group flag; the screen shows the receivers' names, lets the
 * user pick an urge type in a dialog, and sends the request when the right title button is tapped.
 * onCreate must run setLayout, initViews and loadIntentData in that order, because loading writes
 * into views that initViews looks up. The chosen type is kept in urgeTypeIndex, which selects an
 * entry of urgeTypes when MsgManager.urgent_notify is called.
 */
package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.ChatMessageUtils;
import unnamed.ContactInfoManager;
import unnamed.UrgeClickListener;
import unnamed.UrgeResultListener;

public class MsgUrgeActivity extends BaseActivity{

    private TextView notiTypeView,countText, memberView;
    private RadioButton typeRadioA,typeRadioB;
    private View typeDialogView;
    /**
     * Each entry holds an id at index 0 and a display name at index 1, as loadIntentData reads
     * them.
     */
    private ArrayList<String[]> receivers;
    private boolean isGroup=false;
    private SIXmppMessage message;
    /**
     * Starts at 0, so the first entry of urgeTypes is sent unless the index is changed.
     */
    private int urgeTypeIndex;
    private String[] urgeTypes, urgeTypeNames;
    /**
     * Comma-joined receiver ids built by loadIntentData and sent as one string.
     */
    private String receiverIds;
    private AlertDialog typeDialog;



    /**
     * These static accessors give code holding an instance access to its private fields; this one
     * stores the index and also returns it.
     */
    public static int setUrgeTypeIndex(MsgUrgeActivity activity, int index) {
        return activity.urgeTypeIndex = index;
    }

    public static String[] getUrgeTypeNames(MsgUrgeActivity activity) {
        return activity.urgeTypeNames;
    }

    public static TextView getNotiTypeView(MsgUrgeActivity activity) {
        return activity.notiTypeView;
    }

    public static RadioButton getTypeRadioB(MsgUrgeActivity activity) {
        return activity.typeRadioB;
    }

    public static AlertDialog getTypeDialog(MsgUrgeActivity activity) {
        return activity.typeDialog;
    }

    public static RadioButton getTypeRadioA(MsgUrgeActivity activity) {
        return activity.typeRadioA;
    }

    public static ArrayList getReceivers(MsgUrgeActivity activity) {
        return activity.receivers;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, or the findViewById calls in initViews find nothing.
        setLayout();
        initViews();
        initEmpty();
        loadIntentData();
    }

    public void setLayout() {
        setContentView(R.layout.app_im_message_urge);
    }


    @SuppressLint("InflateParams")
    public void initViews() {
        countText = (TextView)findViewById(R.id.count);
        notiTypeView = (TextView)findViewById(R.id.noti_type);
        memberView = (TextView)findViewById(R.id.mem);

        // The dialog layout is inflated once here and reused each time the type dialog is shown.
        typeDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_urgetype,null);
        typeRadioA = (RadioButton) typeDialogView.findViewById(R.id.checka);
        typeRadioA.setOnClickListener(new UrgeClickListener(this, 0));
        typeRadioB = (RadioButton)typeDialogView.findViewById(R.id.checkb);
        typeRadioB.setOnClickListener(new UrgeClickListener(this));
        // The dialog is created empty; its content is set in onClick when it is first shown.
        typeDialog = new AlertDialog.Builder(MsgUrgeActivity.this).create();
    }

    private void initEmpty() {

    }

    public void loadIntentData() {
        // urgeTypes supplies the value sent for the chosen index; urgeTypeNames holds the matching
        // labels.
        urgeTypes = getResources().getStringArray(R.array.urge_type);
        urgeTypeNames = getResources().getStringArray(R.array.urge_type_name);

        // With no receiver extra there is nothing to send, so the screen shows a message and
        // closes.
        if (!getIntent().hasExtra("receiver")) {
            super.toastToMessage(R.string.no_urge_receiver);
            finish();
            return;
        }
        receivers = (ArrayList<String[]>) getIntent().getSerializableExtra("receiver");
        if (receivers.size() == 0) {
            super.toastToMessage(R.string.no_urge_receiver);
            finish();
        }
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        message = (SIXmppMessage)this.getIntent().getSerializableExtra("msg");

        StringBuffer showName = new StringBuffer();
        StringBuffer receiver = new StringBuffer();
        // Names are joined with "、" for display and ids with "," for the request, e.g. entries
        // {"u1","N1"} and {"u2","N2"} give "N1、N2" and "u1,u2".
        for(int k = 0; k<receivers.size(); k++){
            if (k == 0){
                showName.append(receivers.get(k)[1]);
                receiver.append(receivers.get(k)[0]);
            } else {
                showName.append("、" + receivers.get(k)[1]);
                receiver.append("," + receivers.get(k)[0]);
            }
        }
        memberView.setText(showName.toString());
        receiverIds = receiver.toString();
        // The member count is shown only for group chats.
        if(isGroup){
            countText.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.mem_number, ""+receivers.size()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right:
                // The progress dialog is shown before the request; the result goes to
                // UrgeResultListener.
                showProgressDialog(R.string.wait, false);
                MsgManager.getInstance().urgent_notify(getPackageName(), message.id, ChatMessageUtils.getMessageTypeLabel(message, new ContactInfoManager(this), isGroup), this.urgeTypes[this.urgeTypeIndex], AccountManager.getInstance().getAccount(), receiverIds, MyApplication.getInstance().userSettings.getDisplayName(), isGroup, new UrgeResultListener(this));
                break;
            case R.id.noti_type:
                // The check keeps a second tap from reopening a dialog that is already visible.
                if(!typeDialog.isShowing()){
                    typeDialog.show();
                    // The content is set after show() so the inflated layout is what the dialog
                    // displays.
                    typeDialog.setContentView(typeDialogView);
                    Window window = typeDialog.getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    int padding = getResources().getDimensionPixelSize(R.dimen.dp40);
                    // Pinned to the left and offset by padding, with width screenWidth minus
                    // padding on both sides, the dialog sits centred with equal margins;
                    // screenWidth comes from BaseActivity.
                    window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    layoutParams.x = padding;
                    layoutParams.width = screenWidth - padding - padding;
                    window.setAttributes(layoutParams);
                }
                break;
        }
    }

}
