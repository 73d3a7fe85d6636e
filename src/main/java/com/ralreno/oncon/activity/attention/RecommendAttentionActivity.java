/*
 * Shows the signed-in user's recommended-attention entries from a per-account database, or a
 * no-data text when there are none, then clears the new flag on each entry the helper reports as
 * new. onCreate loads the list through RecommendAttentionHelper and binds it to the ListView with
 * RecommendAttentionAdapter. onClick closes the screen from the left title button. From the right
 * one it asks for confirmation before deleting, and hands this activity to both dialog listeners.
 */
package com.ralreno.oncon.activity.attention;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.rhtx.R;

import java.util.ArrayList;

import unnamed.DeleteRecommendCancelListener;
import unnamed.DeleteRecommendConfirmListener;
import unnamed.RecommendAttentionAdapter;
import unnamed.RecommendAttentionItem;
import unnamed.AccountManager;
import unnamed.RecommendAttentionHelper;

/**
 * 推荐关注列表
 */
public class RecommendAttentionActivity extends BaseActivity {

    /**
     * 推荐关注列表
     */
    private ListView recommendListView;

    /**
     * 数据提供类
     */
    public RecommendAttentionHelper attentionData;

    /**
     * 关注列表
     */
    public ArrayList<RecommendAttentionItem> recommendList = new ArrayList<RecommendAttentionItem>();

    /**
     * Entries still flagged as new when the screen opens; each one is reset and written back
     * during onCreate.
     */
    private ArrayList<RecommendAttentionItem> pendingList = new ArrayList<RecommendAttentionItem>();

    /**
     * 适配器
     */
    public RecommendAttentionAdapter adapter;

    /**
     * 当前用户ID
     */
    public String currentUserId;

    private TextView noDataView;

    /**
     * The helper is created first because every later query and update goes through it; it is
     * bound to the database name of the signed-in account.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attentionData = new RecommendAttentionHelper(AccountManager.getInstance().getDbName());
        setContentView(R.layout.recommend_attention_list);

        recommendListView = (ListView) findViewById(R.id.recommendListview);
        currentUserId = AccountManager.getInstance().getUserId();
        recommendList = attentionData
                .queryRecommends(currentUserId);
        noDataView = (TextView) findViewById(R.id.ra_nodata);
        // With an empty list no adapter is created, so adapter stays null and the no-data view is
        // the only content.
        if (recommendList.size() > 0) {
            adapter = new RecommendAttentionAdapter(this, recommendList);
            recommendListView.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        //显示完后标志为已读
        pendingList = attentionData.queryNewRecommends(currentUserId);
        Log.d("recommend", "newlist:"+pendingList);
        if(pendingList.size() > 0){
            for(RecommendAttentionItem rb:pendingList){
                rb.newFlag = "0";
                attentionData.updateRecommend(rb);
                Log.d("recommend", "activity update rb:"+rb);
            }
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right:
                // The confirmation appears only when there is something to delete; with an empty
                // list the right title button does nothing.
                if (recommendList.size() > 0) {
                    new AlertDialog.Builder(RecommendAttentionActivity.this)
                            .setTitle(
                                    getString(R.string.memo))
                            .setMessage(
                                    getString(R.string.delete_recommend_attentiontip))
                            .setPositiveButton(
                                    getString(R.string.confirm),
                                    new DeleteRecommendConfirmListener(this)
                            )
                            .setNegativeButton(
                                    getString(R.string.cancel),
                                    new DeleteRecommendCancelListener(this)).show();
                }
                break;
        }
    }
}
