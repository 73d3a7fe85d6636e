/*
 * Shows one business card in one of three modes held in a string: "1" adds a new card, "2" views
 * one, "3" edits one. onCreate builds the manager, inflates the layout, finds the views, reads the
 * card and mode from the launching intent, and only then attaches the style listeners, because
 * those listeners write into the card. updateViews is the single place that turns the mode into
 * enabled fields, visible buttons and a title. It runs again when the edit button switches to mode
 * "3" or when a scan fills the form. In view mode the chat button label follows an IM registration
 * status for the card's mobile number. Save, update and delete finish the screen with RESULT_OK
 * only when the manager reports success.
 */
package com.ralreno.oncon.app.busicard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.BusiCard;
import com.ralreno.oncon.widget.TitleView;

import java.util.List;

import unnamed.AppConfig;
import unnamed.DeviceSettingsUtil;
import unnamed.AppStateManager;
import unnamed.ImRegisterChecker;
import unnamed.BusiCardManager;

/**
 * @desc 个人名片界面——新增、编辑、查看
 */
public class BusiCardDetailActivity extends BaseActivity implements ImRegisterChecker.RegCallback {

    /**
     * Created in initController before the layout is inflated; every scan, add, update and delete
     * goes through it.
     */
    private BusiCardManager controller;

    private TitleView titleView;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText enterpriseEdit;
    private EditText emailEdit;
    private EditText deptEdit;
    private EditText positionEdit;
    private RadioGroup styleGroup;
    private RadioButton style1Button;
    private RadioButton style2Button;
    private RadioButton style3Button;
    private RadioButton style4Button;

    private TextView saveView;
    private TextView chatView;
    private TextView editView;
    private TextView delView;
    private ImageView toDialView;
    private ImageView toMailView;

    /**
     * Not null once setValues has run, since a missing "data" extra is replaced by a new BusiCard.
     * The style clicks and save write straight into this object.
     */
    private BusiCard card;
    /**
     * setValues overwrites this with the "mode" extra, which can be null. A null or any value
     * other than "2" takes the editable branch of updateViews, and any value other than "1" there
     * shows the edit title and the delete button.
     */
    private String mode = "1";// "1"：新增，"2"：查看，"3"：编辑
    /**
     * Compared against ImRegisterChecker.VALUE_REGISTERED; the empty default makes the chat button act
     * as invite until a status arrives.
     */
    private String imStatus = "";

    public void initController() {
        controller = new BusiCardManager(this);
    }

    /**
     * Must run after setContentView, because every lookup resolves against the inflated layout.
     */
    @SuppressLint("WrongViewCast")
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        nameEdit = (EditText) findViewById(R.id.name);
        mobileEdit = (EditText) findViewById(R.id.mobile);
        enterpriseEdit = (EditText) findViewById(R.id.enterprise);
        emailEdit = (EditText) findViewById(R.id.email);
        deptEdit = (EditText) findViewById(R.id.dept);
        positionEdit = (EditText) findViewById(R.id.position);
        styleGroup = (RadioGroup) findViewById(R.id.style);

        saveView = (TextView) findViewById(R.id.save);
        chatView = (TextView) findViewById(R.id.chat);
        editView = (TextView) findViewById(R.id.edit);
        delView = (TextView) findViewById(R.id.del);

        style1Button = (RadioButton) findViewById(R.id.style1);
        style2Button = (RadioButton) findViewById(R.id.style2);
        style3Button = (RadioButton) findViewById(R.id.style3);
        style4Button = (RadioButton) findViewById(R.id.style4);

        toDialView = (ImageView) findViewById(R.id.to_dial);
        toMailView = (ImageView) findViewById(R.id.to_mail);

    }

    /**
     * Each style button stores its one-character code in card.style, then calls selectStyle to
     * check itself and clear the other three. The card must already exist, which is why onCreate
     * calls this after setValues.
     */
    public void setListeners() {
        style1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.style = "1";
                selectStyle(R.id.style1);
            }
        });
        style2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.style = "2";
                selectStyle(R.id.style2);
            }
        });
        style3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.style = "3";
                selectStyle(R.id.style3);
            }
        });
        style4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card.style = "4";
                selectStyle(R.id.style4);
            }
        });

    }

    public void setValues() {
        card = (BusiCard) getIntent().getSerializableExtra("data");
        mode = getIntent().getStringExtra("mode");
        // An empty card lets updateViews and the listeners read fields without null checks; all of
        // those fields then start out null.
        if (card == null) {
            card = new BusiCard();
        }

        updateViews();
    }

    /**
     * Rebuilds the whole screen from mode and card, so it can be called again at any time. Mode
     * "2" disables input, hides save and the style controls, and shows edit, delete and dial.
     * Every other mode enables input and hides chat, edit, dial and mail.
     */
    private void updateViews() {
        if ("2".equalsIgnoreCase(mode)) {// view mode
            nameEdit.setEnabled(false);
            mobileEdit.setEnabled(false);
            enterpriseEdit.setEnabled(false);
            emailEdit.setEnabled(false);
            deptEdit.setEnabled(false);
            positionEdit.setEnabled(false);

            style1Button.setEnabled(false);
            style2Button.setEnabled(false);
            style3Button.setEnabled(false);
            style4Button.setEnabled(false);

            saveView.setVisibility(View.GONE);
            findViewById(R.id.style_l).setVisibility(View.GONE);
            styleGroup.setVisibility(View.GONE);

            // When chat is enabled the button is not shown here; refreshChatButton makes it
            // visible once loadImStatus has a status.
            if (AppConfig.CHAT_ENABLED) {
                loadImStatus();
            } else {
                chatView.setVisibility(View.GONE);
            }

            editView.setVisibility(View.VISIBLE);
            delView.setVisibility(View.VISIBLE);
            toDialView.setVisibility(View.VISIBLE);
            // A null or empty email hides the mail icon, so sendEmail is only reachable with some
            // address.
            if (TextUtils.isEmpty(card.email)) {
                toMailView.setVisibility(View.GONE);
            } else {
                toMailView.setVisibility(View.VISIBLE);
            }

            titleView.setTitle(getString(R.string.busicard_detail));
        } else {// "1" & "3"
            nameEdit.setEnabled(true);
            mobileEdit.setEnabled(true);
            enterpriseEdit.setEnabled(true);
            emailEdit.setEnabled(true);
            deptEdit.setEnabled(true);
            positionEdit.setEnabled(true);

            style1Button.setEnabled(true);
            style2Button.setEnabled(true);
            style3Button.setEnabled(true);
            style4Button.setEnabled(true);

            saveView.setVisibility(View.VISIBLE);
            findViewById(R.id.style_l).setVisibility(View.VISIBLE);
            styleGroup.setVisibility(View.VISIBLE);

            chatView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            toDialView.setVisibility(View.GONE);
            toMailView.setVisibility(View.GONE);

            // A new card gets no delete button; any other editable mode, a null mode included,
            // shows it.
            if ("1".equalsIgnoreCase(mode)) {
                titleView.setTitle(getString(R.string.busicard_new_card));
                delView.setVisibility(View.GONE);
            } else {
                titleView.setTitle(getString(R.string.busicard_edit));
                delView.setVisibility(View.VISIBLE);
            }
        }

        nameEdit.setText(card.name);
        mobileEdit.setText(card.mobile);
        enterpriseEdit.setText(card.enterName);
        emailEdit.setText(card.email);
        deptEdit.setText(card.deptName);
        positionEdit.setText(card.positionName);

        // Only the codes "1" to "4" check a button. For example, a fresh card with a null style
        // leaves every style unchecked.
        if ("1".equalsIgnoreCase(card.style)) {
            style1Button.setChecked(true);
        } else if ("2".equalsIgnoreCase(card.style)) {
            style2Button.setChecked(true);
        } else if ("3".equalsIgnoreCase(card.style)) {
            style3Button.setChecked(true);
        } else if ("4".equalsIgnoreCase(card.style)) {
            style4Button.setChecked(true);
        }
    }

    /**
     * Registers this activity as the callback before asking, so a status delivered later through
     * onRegResult still reaches the button.
     */
    private void loadImStatus() {
        ImRegisterChecker imHelper = new ImRegisterChecker(this, AccountData.getInstance()
                .getUsername());
        imHelper.setCallback(this);

        // The returned status is shown at once; a later onRegResult callback may replace it.
        imStatus = imHelper.getRegStatus(card.mobile);
        refreshChatButton();
    }

    /**
     * userId is not checked, so the latest result always wins. refreshChatButton posts to the UI
     * thread, so this callback can arrive on any thread.
     */
    @Override
    public void onRegResult(String userId, String status) {
        imStatus = status;
        refreshChatButton();
    }

    /**
     * Only single-user results drive the chat button; batch results are ignored.
     */
    @Override
    public void onBatchResult(List<String[]> result) {
    }

    /**
     * The mode is read again when the runnable runs. A status that arrives after the user has
     * switched to edit mode therefore keeps the chat button hidden.
     */
    private void refreshChatButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("2".equalsIgnoreCase(mode)) {// view mode
                    chatView.setVisibility(View.VISIBLE);
                    // Any status other than VALUE_REGISTERED, including the empty default or a
                    // null, shows the invite label.
                    if (ImRegisterChecker.VALUE_REGISTERED.equals(imStatus)) {
                        chatView.setText(R.string.chat);
                    } else {
                        chatView.setText(R.string.invite); // 邀请
                    }
                } else {
                    chatView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets all four states explicitly so exactly one style ends up checked; an id outside the four
     * changes nothing.
     */
    private void selectStyle(int id) {
        if (id == R.id.style1) {
            style1Button.setChecked(true);
            style2Button.setChecked(false);
            style3Button.setChecked(false);
            style4Button.setChecked(false);
        } else if (id == R.id.style2) {
            style1Button.setChecked(false);
            style2Button.setChecked(true);
            style3Button.setChecked(false);
            style4Button.setChecked(false);
        } else if (id == R.id.style3) {
            style1Button.setChecked(false);
            style2Button.setChecked(false);
            style3Button.setChecked(true);
            style4Button.setChecked(false);
        } else if (id == R.id.style4) {
            style1Button.setChecked(false);
            style2Button.setChecked(false);
            style3Button.setChecked(false);
            style4Button.setChecked(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Request 1001 closes this screen with RESULT_OK, and request
        // 1002 hands the returned "path" extra to the scanner.
        if (Activity.RESULT_OK == resultCode) {
            if (1001 == requestCode) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (1002 == requestCode) {// 扫描名片
                controller.scanImage(data.getStringExtra("path"), new BusiCardManager.ScanCallback() {

                    @Override
                    public void scanBusiCard(boolean result,
                                             BusiCard receivedCard) {
                        // A failed scan leaves the screen and the card unchanged.
                        if (result) {
                            // 查看模式下以新增模式打开扫描结果，否则填入当前表单
                            if ("2".equalsIgnoreCase(mode)) {
                                BusiCardManager.openCard(BusiCardDetailActivity.this,
                                        receivedCard, "1");
                            } else {
                                // Copies only the six text fields, so the card's style and any
                                // other fields survive. The redraw that follows replaces anything
                                // typed but not yet saved with the scanned values.
                                card.name = receivedCard.name;
                                card.mobile = receivedCard.mobile;
                                card.enterName = receivedCard.enterName;
                                card.email = receivedCard.email;
                                card.positionName = receivedCard.positionName;
                                card.deptName = receivedCard.deptName;
                                updateViews();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Dispatches by view id after the base class has handled the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        } else if (v.getId() == R.id.common_title_TV_right) {
            BusiCardManager.startScan(BusiCardDetailActivity.this);
        } else if (v.getId() == R.id.edit) {
            // Switching to edit keeps the loaded card and only changes the mode, so a later save
            // goes to updateCard rather than addCard.
            mode = "3";
            updateViews();
        } else if (v.getId() == R.id.chat) {
            // A registered contact opens the message list, keyed by the mobile number and carrying
            // the name. Every other status sends an invite to that number.
            if (ImRegisterChecker.VALUE_REGISTERED.equals(imStatus)) {
                Intent intent = new Intent(this, IMMessageListActivity.class);
                intent.putExtra("data", card.mobile);
                intent.putExtra("key_contactinfo_name", card.name);
                startActivity(intent);
            } else {
                AppStateManager.getInstance(this).invite(card.mobile);
            }
        } else if (v.getId() == R.id.save) {
            // All six fields are trimmed and written into the card before the mode is checked. For
            // example, an input of " Ann " is saved as "Ann". Any mode other than "1" or "3"
            // writes the fields but submits nothing.
            card.name = nameEdit.getText().toString().trim();
            card.mobile = mobileEdit.getText().toString().trim();
            card.enterName = enterpriseEdit.getText().toString().trim();
            card.email = emailEdit.getText().toString().trim();
            card.deptName = deptEdit.getText().toString().trim();
            card.positionName = positionEdit.getText().toString().trim();

            if ("1".equalsIgnoreCase(mode)) {// 新增-->提交
                controller.addCard(card, new BusiCardManager.AddListener() {

                    @Override
                    public void onAdded(boolean result) {
                        // On failure the screen stays open with the typed values still in the
                        // card.
                        if (result) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            } else if ("3".equalsIgnoreCase(mode)) {// 编辑-->更新
                controller.updateCard(card, new BusiCardManager.UpdateListener() {

                    @Override
                    public void onUpdated(boolean result) {
                        if (result) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.del) {
            // Deletes the card as currently held, without reading the form first.
            controller.deleteCard(card, new BusiCardManager.DeleteListener() {

                @Override
                public void onDeleted(boolean result) {
                    if (result) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });
        } else if (v.getId() == R.id.to_dial) {
            // Dials card.mobile, which in view mode is the number loaded from the intent or copied
            // in by an earlier save or scan.
            DeviceSettingsUtil.dial(BusiCardDetailActivity.this, card.mobile);
        } else if (v.getId() == R.id.to_mail) {
            DeviceSettingsUtil.sendEmail(BusiCardDetailActivity.this, card.email);
        }
    }

    /**
     * The order is required: the manager comes before everything else, the views before setValues,
     * and setValues before the listeners that write into the card.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initController();
        setContentView(R.layout.app_busi_card_detail_activity);

        initViews();
        setValues();
        setListeners();
    }


}
