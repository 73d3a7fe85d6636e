/*
 * Read-only screen for one job record passed as the "experience" parcelable extra. onCreate reads
 * the extras, then initViews fills the section headers and the labelled company, position and
 * duration rows, each disabled. The description box is made non-interactive.
 */
package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.JobInfo;

import unnamed.JobDetailBackListener;
import unnamed.TitleBarHelper;

public class JobDetailActivity extends BaseActivity {

    private boolean editable = false;
    private JobInfo job = null;
    private int counter = 0;
    private boolean flag = false;
    private String username = null;
    private EditText descriptionEdit;
    private TitleBarHelper titleBar;

    private boolean showTips;

    /** 初始化界面布局 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_detail);
        // A precondition: the "experience" extra must be present, because initViews reads its
        // fields without a null check.
        job = (JobInfo) getIntent().getParcelableExtra("experience");
        username = getIntent().getStringExtra("username");
        editable = getIntent().getBooleanExtra("editable", false);
        showTips = getIntent().getBooleanExtra("showtips", false);
        initViews();
    }

    /** 元素绑定 */
    public void initViews() {
        titleBar = TitleBarHelper.create(this);
        titleBar.setTitle(getString(R.string.job_experience));
        titleBar.setLeftButton("", R.drawable.ic_back, new JobDetailBackListener(this));

        // Each section and row shares child ids with the others, so each lookup starts from its
        // container view.
        TextView sectionFlagTextExperience = (TextView) findViewById(R.id.experience_detail_section_1).findViewById(R.id.section_flag_txt);
        sectionFlagTextExperience.setText(R.string.job_experience);

        TextView sectionFlagTextExperience2 = (TextView) findViewById(R.id.experience_detail_section_2).findViewById(R.id.section_flag_txt);
        sectionFlagTextExperience2.setText(R.string.job_experience_desc);

        TextView companyLabelText = (TextView) findViewById(R.id.experience_detail_company_item).findViewById(R.id.form_item_view_label);
        companyLabelText.setText(R.string.company);
        TextView companyContentText = (TextView) findViewById(R.id.experience_detail_company_item).findViewById(R.id.form_item_view_content);
        companyContentText.setText(job.company);
        // Disabled so the row only displays the value.
        companyContentText.setEnabled(false);

        TextView positionLabelText = (TextView) findViewById(R.id.experience_detail_position_item).findViewById(R.id.form_item_view_label);
        positionLabelText.setText(R.string.job_position);
        TextView positionContentText = (TextView) findViewById(R.id.experience_detail_position_item).findViewById(R.id.form_item_view_content);
        positionContentText.setText(job.position);
        positionContentText.setEnabled(false);

        TextView durationLabelText = (TextView) findViewById(R.id.experience_detail_duration_item).findViewById(R.id.form_item_view_label);
        durationLabelText.setText(R.string.job_time);
        TextView durationContentText = (TextView) findViewById(R.id.experience_detail_duration_item).findViewById(R.id.form_item_view_content);
        durationContentText.setText(job.duration);
        durationContentText.setEnabled(false);

        descriptionEdit = (EditText) findViewById(R.id.experience_detail_description_txt);
        // No long-press, clicks or touch focus, so the text cannot be edited. The empty hint keeps
        // a missing description blank.
        descriptionEdit.setLongClickable(false);
        descriptionEdit.setClickable(false);
        descriptionEdit.setFocusableInTouchMode(false);
        descriptionEdit.setHint("");
        descriptionEdit.setText(job.description);
    }
}
