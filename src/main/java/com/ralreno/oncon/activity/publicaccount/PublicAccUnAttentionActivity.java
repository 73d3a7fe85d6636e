/*
 * Shows the profile of a public account the user does not follow yet. The account is loaded the
 * same way as on the followed screen: a serialized intent extra first, then the per-user store by
 * the "id" extra. Tapping add_attention sends a follow request through queryOrder, and
 * UnAttentionSuccessCallback receives the result. The static getters let that callback and
 * UnAttentionHandler read the account and the store.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AccountManager;
import unnamed.AttentionRequest;
import unnamed.NetworkChecker;
import unnamed.PublicAccount;
import unnamed.PublicAccountDao;
import unnamed.UnAttentionHandler;
import unnamed.UnAttentionSuccessCallback;

/**
 * 公众号未关注
 */
public class PublicAccUnAttentionActivity extends BaseActivity {
    private RoundHeadImageView headImage;
    private TextView nameText;

    private TextView detailNameText;
    private ImageView yixinAuthIcon;
    private TextView descText;

    private TextView addAttentionButton;
    /**
     * Stays null when neither extra yields an account, and in that case the follow action only
     * shows a toast.
     */
    private PublicAccount account;
    private PublicAccountDao accountStore;

    public Handler handler = new UnAttentionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_acc_unattention);

        // Scoped to the current user's username, so getting an account by id reads this user's
        // saved accounts.
        accountStore = new PublicAccountDao(AccountManager.getInstance().getUsername());

        initViews();

        loadAccount();
    }

    private void loadAccount() {
        // The serialized extra wins, and the "id" extra is used only when it is absent and the
        // store has a record for that id.
        if (getIntent().getSerializableExtra("publicAccountData") != null) {
            account = (PublicAccount) getIntent().getSerializableExtra("publicAccountData");
        } else if (getIntent().getStringExtra("id") != null) {
            String accountId = getIntent().getStringExtra("id");
            if (accountStore.get(accountId) != null) {
                account = accountStore.get(accountId);
                // Writes the requested id into the loaded object, so the head image and the follow
                // request use the id the screen was opened with.
                account.id = accountId;
            }
        }
        if (account != null) {
            headImage.setMobile(account.id);
            nameText.setText(account.name);
            detailNameText.setText(account.name);
            // This text is overwritten by either branch below, so the final description depends
            // only on isAuth.
            descText.setText(account.description);
            if ("1".equals(account.isAuth))//认证
            {
                yixinAuthIcon.setVisibility(View.VISIBLE);
                String auth = MyApplication.getInstance().getString(R.string.yixin_auth);
                String ss = auth + "  " + account.description;// 添加空格
                // A verified account's text becomes six spaces, the yixin_auth label, two spaces
                // and the description.
                descText.setText("      " + ss);
            } else {
                yixinAuthIcon.setVisibility(View.GONE);
                descText.setText(account.description);
            }
        }else {
            toastToMessage(R.string.networktimeout);
        }
    }

    private void initViews() {
        headImage = (RoundHeadImageView) findViewById(R.id.mng_publicacc_IV_headpic);
        nameText = (TextView) findViewById(R.id.publicacc_name);
        detailNameText = (TextView) findViewById(R.id.detail_info_name);
        yixinAuthIcon = (ImageView) findViewById(R.id.yixinauth);
        descText = (TextView) findViewById(R.id.detail_info_desc);

        addAttentionButton = (TextView) findViewById(R.id.add_attention);
    }


    /**
     * Static getters give the callback and handler classes access to these private fields.
     */
    public static PublicAccount getAccount(PublicAccUnAttentionActivity publicAccUnAttentionActivity) {
        return publicAccUnAttentionActivity.account;
    }

    public static PublicAccountDao getAccountStore(PublicAccUnAttentionActivity publicAccUnAttentionActivity) {
        return publicAccUnAttentionActivity.accountStore;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_attention: {
                // The follow request is sent only with a network and a loaded account,
                // since account.id is read directly.
                if (account != null && NetworkChecker.isNetworkAvailable(this)) {
                    AttentionRequest request = new AttentionRequest(this, new UnAttentionSuccessCallback(this));
                    // The flag comes first and the id second here, the reverse of queryBind's (id,
                    // flag) order on the followed screen.
                    request.queryOrder("1", account.id);
                } else {
                    toastToMessage(R.string.networktimeout);
                }
                break;
            }
            case R.id.common_title_TV_left: {
                finish();
                break;
            }
        }
    }
}
