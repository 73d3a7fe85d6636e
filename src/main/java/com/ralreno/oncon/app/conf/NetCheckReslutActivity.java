/*
 * Shows the results of the network check: it reads the step map and two timings from the launching
 * Intent, marks each of the five steps as passed or failed, and swaps in an error title, tip and
 * image when every step failed. Retest reopens NetCheckActivity with "checknow" set, so the check
 * starts at once.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.Map;

public class NetCheckReslutActivity extends BaseActivity {
    public TextView resultText1, resultText2, resultText3, resultText4,resultText5,titleText,tipText;
    public ImageView resultImage;
    public Map<Integer, Boolean> stepResults = null;
    public  long dnsTime = 0;
    public  long connectTime = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            this.finish();
        } else if (v.getId() == R.id.Retest){//重新检测按钮
            Intent i = new Intent(NetCheckReslutActivity.this,NetCheckActivity.class);
            i.putExtra("checknow",true);
            // This screen finishes, so repeated retests do not stack result screens.
            startActivity(i);
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_check_reslut);
        readIntentExtras();
        initViews();
        showResults();
    }

    /**
     * 获取当前页面传入的参数
     */
    public final void readIntentExtras() {
        Intent i = getIntent();
        // The map must hold Boolean values under keys 1 to 5. NetCheckActivity pre-fills all five,
        // and showResults relies on that.
        stepResults = (Map<Integer, Boolean>) i.getSerializableExtra("map");
        // Missing times default to 0; they are only shown for steps marked true.
        dnsTime = i.getLongExtra("jxtime",0);
        connectTime = i.getLongExtra("ljtime",0);
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        resultText1 = (TextView) findViewById(R.id.t1);
        resultText2 = (TextView) findViewById(R.id.t2);
        resultText3 = (TextView) findViewById(R.id.t3);
        resultText4 = (TextView) findViewById(R.id.t4);
        resultText5 = (TextView) findViewById(R.id.t5);
        titleText = (TextView) findViewById(R.id.txt1);
        tipText = (TextView) findViewById(R.id.txt2);
        resultImage = (ImageView) findViewById(R.id.img);
    }

    /**
     * 展示每一步的结果
     */
    public final void showResults() {
        // Steps 1 to 3 show a pass/fail word, while steps 4 and 5 show their measured time in
        // milliseconds when they passed. A failed row is colored red; a passing row keeps the
        // layout's color.
        resultText1.setText(stepResults.get(1) ? "正常" : "失败");
        if (!stepResults.get(1)) {
            resultText1.setTextColor(Color.parseColor("#ff0000"));
        }
        resultText2.setText(stepResults.get(2) ? "正常" : "失败");
        if (!stepResults.get(2)) {
            resultText2.setTextColor(Color.parseColor("#ff0000"));
        }
        resultText3.setText(stepResults.get(3) ? "正常" : "失败");
        if (!stepResults.get(3)) {
            resultText3.setTextColor(Color.parseColor("#ff0000"));
        }
        resultText4.setText(stepResults.get(4) ? dnsTime + "ms" : "失败");
        if (!stepResults.get(4)) {
            resultText4.setTextColor(Color.parseColor("#ff0000"));
        }
        resultText5.setText(stepResults.get(5) ? connectTime + "ms" : "失败");
        if (!stepResults.get(5)) {
            resultText5.setTextColor(Color.parseColor("#ff0000"));
        }
        // Because the steps run in a chain, everything is false only when step 1 failed. Example:
        // no active network gives {1:false, ..., 5:false} and the error view. A later failure such
        // as step 3 leaves the layout's default title, tip and image.
        if (!stepResults.get(1) && !stepResults.get(2) && !stepResults.get(3) && !stepResults.get(4) && !stepResults.get(5)){
            titleText.setText("网络状况异常");
            tipText.setText("请检查网络设置 并重试");
            resultImage.setImageResource(R.drawable.check_error);
        }
    }
}
