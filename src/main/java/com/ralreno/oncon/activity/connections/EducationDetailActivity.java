/*
 * Read-only screen for one education record passed as the "education" parcelable extra. onCreate
 * reads the extras, then initViews fills the section headers and the labelled school, major,
 * degree and duration rows, each disabled for display only. The description box is made
 * non-interactive.
 */
package com.ralreno.oncon.activity.connections;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.EducationInfo;

import unnamed.EducationBackListener;
import unnamed.TitleBarHelper;

public class EducationDetailActivity extends BaseActivity {

    private boolean editable = false;
    private EducationInfo education = null;
    private int counter = 0;
    private boolean flag = false;
    private String username = null;
    private EditText descriptionEdit;
    private TitleBarHelper titleBar;

    private boolean showTips;

    /**
     * 初始化界面布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_detail);
        // A precondition: this extra must be present, because initViews reads its fields without a
        // null check.
        education = (EducationInfo) getIntent().getParcelableExtra("education");

        username = getIntent().getStringExtra("username");
        editable = getIntent().getBooleanExtra("editable", false);
        showTips = getIntent().getBooleanExtra("showtips", false);
        initViews();
    }

    /**
     * 元素绑定
     */
    public void initViews() {
        titleBar = TitleBarHelper.create(this);
        titleBar.setTitle(getString(R.string.education_experience));
        titleBar.setLeftButton("", R.drawable.ic_back, new EducationBackListener(this));

        // Sections and form rows reuse the same child ids, so each lookup goes through its
        // container view first.
        TextView sectionFlagTextEducation = (TextView) findViewById(R.id.education_detail_section_1).findViewById(R.id.section_flag_txt);
        sectionFlagTextEducation.setText(getString(R.string.education_experience));

        TextView sectionFlagTextEducation2 = (TextView) findViewById(R.id.education_detail_section_2).findViewById(R.id.section_flag_txt);
        sectionFlagTextEducation2.setText(getString(R.string.education_experience_desc));

        TextView schoolLabelText = (TextView) findViewById(R.id.education_detail_school_item).findViewById(R.id.form_item_view_label);
        schoolLabelText.setText(R.string.school);
        TextView schoolContentText = (TextView) findViewById(R.id.education_detail_school_item).findViewById(R.id.form_item_view_content);
        schoolContentText.setText(education.school);
        schoolContentText.setEnabled(false);

        TextView majorLabelText = (TextView) findViewById(R.id.education_detail_major_item).findViewById(R.id.form_item_view_label);
        majorLabelText.setText(R.string.major);
        TextView majorContentText = (TextView) findViewById(R.id.education_detail_major_item).findViewById(R.id.form_item_view_content);
        majorContentText.setText(education.major);
        majorContentText.setEnabled(false);

        TextView degreeLabelText = (TextView) findViewById(R.id.education_detail_degree_item).findViewById(R.id.form_item_view_label);
        degreeLabelText.setText(R.string.degree);
        TextView degreeContentText = (TextView) findViewById(R.id.education_detail_degree_item).findViewById(R.id.form_item_view_content);
        String[] degrees = getResources().getStringArray(R.array.school_record);
        // The degree is stored as an index string into the school_record array, so "2" shows the
        // third entry and an empty or null value shows nothing. A non-numeric value or an index
        // past the array end throws.
        degreeContentText.setText(!TextUtils.isEmpty(education.degree) ? degrees[Integer.parseInt(education.degree)] : "");
        degreeContentText.setEnabled(false);

        TextView durationLabelText = (TextView) findViewById(R.id.education_detail_duration_item).findViewById(R.id.form_item_view_label);
        durationLabelText.setText(R.string.school_duration);
        TextView durationContentText = (TextView) findViewById(R.id.education_detail_duration_item).findViewById(R.id.form_item_view_content);
        durationContentText.setText(education.duration);
        durationContentText.setEnabled(false);

        descriptionEdit = (EditText) findViewById(R.id.education_detail_description_txt);
        // These four calls leave the EditText display-only: no long-press menu, no clicks, and no
        // focus by touch. The hint is cleared so an empty description shows a blank box.
        descriptionEdit.setLongClickable(false);
        descriptionEdit.setClickable(false);
        descriptionEdit.setFocusableInTouchMode(false);
        descriptionEdit.setHint("");
        descriptionEdit.setText(education.description);
    }

}
