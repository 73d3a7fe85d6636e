/*
 * Lists either work or education experiences, chosen by the experience_type extra ("work_ex" or
 * "edu_ex"), from a list passed in the intent. Adding opens the matching detail screen with
 * request code 1 for work or 2 for education. onActivityResult merges what comes back: result code
 * 3 adds or replaces an item by id, and result code 4 removes one by id. The adapter is created
 * lazily the first time there is data to show, and ListUtil.fitListHeight resizes the ListView
 * after changes.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.EducationItem;
import unnamed.EducationListAdapter;
import unnamed.ExperienceItemClickListener;
import unnamed.JobItem;
import unnamed.ListUtil;
import unnamed.WorkListAdapter;

public class ExperienceActivity extends BaseActivity {

    private ListView experienceListView;
    private ArrayList<JobItem> workList = new ArrayList<>();
    private ArrayList<EducationItem> eduList = new ArrayList<>();
    private WorkListAdapter workAdapter;
    private TitleView titleView;
    private EducationListAdapter eduAdapter;
    /**
     * A null or unmatched value leaves the list empty and makes the add button do nothing.
     */
    private String experienceType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        findViews();
        loadExperiences();
        bindListeners();
    }

    private void bindListeners() {
        experienceListView.setOnItemClickListener(new ExperienceItemClickListener(this));
    }

    private void loadExperiences() {
        experienceType = getIntent().getStringExtra("experience_type");
        if (!TextUtils.isEmpty(experienceType)) {
            if ("work_ex".equals(experienceType)) {
                titleView.setTitle(getResources().getString(R.string.my_work_experience));
                // Unchecked cast of the serializable extra. A missing extra becomes an empty list,
                // so onActivityResult can still add to it.
                workList = (ArrayList<JobItem>) getIntent().getSerializableExtra("work_list");
                if (null == workList) {
                    workList = new ArrayList<>();
                }
                // No adapter is set for an empty list; onActivityResult creates one when the first
                // item arrives.
                if (workList != null && workList.size() > 0) {
                    workAdapter = new WorkListAdapter(this, workList);
                    experienceListView.setAdapter(workAdapter);
                    ListUtil.fitListHeight(experienceListView);
                }
            } else if ("edu_ex".equals(experienceType)) {
                titleView.setTitle(getResources().getString(R.string.my_edu_experience));
                eduList = (ArrayList<EducationItem>) getIntent().getSerializableExtra("edu_list");
                if (null == eduList) {
                    eduList = new ArrayList<>();
                }
                if (eduList != null && eduList.size() > 0) {
                    eduAdapter = new EducationListAdapter(this, eduList);
                    experienceListView.setAdapter(eduAdapter);
                    ListUtil.fitListHeight(experienceListView);
                }
            }
        }
    }

    private void findViews() {
        titleView = (TitleView) findViewById(R.id.experience_title);
        experienceListView = (ListView) findViewById(R.id.experienceLV);
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_experience);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (null != data) {
                if (1 == requestCode && 3 == resultCode) {//工作经历添加、修改
                    JobItem exp = (JobItem) data.getSerializableExtra("exp_new");
                    if (null != exp) {
                        // Replacing in place keeps an edited item at its old position. With [a, b,
                        // c] and b edited, b is removed at index 1 and the returned item is
                        // inserted back at index 1. An id that isn't found is appended at the end.
                        int position = -1;
                        for (int i = 0; i < workList.size(); i++) {
                            if (exp.id.equals(workList.get(i).id)) {
                                workList.remove(i);
                                position = i;
                                break;
                            }
                        }
                        if (position >= 0) {
                            workList.add(position, exp);
                        } else {
                            workList.add(exp);
                        }
                        if (null != workAdapter) {//开始时有数据，此时要添加
                            workAdapter.setItems(workList);
                            ListUtil.fitListHeight(experienceListView);
                        } else {//开始没有数据
                            workAdapter = new WorkListAdapter(this, workList);
                            experienceListView.setAdapter(workAdapter);
                            ListUtil.fitListHeight(experienceListView);
                        }
                    }
                } else if (1 == requestCode && 4 == resultCode) {//工作经历删除
                    String workId = data.getStringExtra("exp_id");
                    if (!TextUtils.isEmpty(workId)) {
                        // Only the first item with a matching id is removed.
                        for (int i = 0; i < workList.size(); i++) {
                            if (workId.equals(workList.get(i).id)) {
                                workList.remove(i);
                                break;
                            }
                        }
                        if (null != workAdapter) {
                            workAdapter.setItems(workList);
                            // After a work delete, the list height is refitted only below API 19.
                            if (19 > Build.VERSION.SDK_INT) {
                                ListUtil.fitListHeight(experienceListView);
                            }
                        } else {
                            workAdapter = new WorkListAdapter(this, workList);
                            experienceListView.setAdapter(workAdapter);
                            if (19 > Build.VERSION.SDK_INT) {
                                ListUtil.fitListHeight(experienceListView);
                            }
                        }
                    }
                } else if (2 == requestCode && 3 == resultCode) {//教育经历添加、修改
                    EducationItem exp = (EducationItem) data.getSerializableExtra("exp_new");
                    if (null != exp) {
                        int position = -1;
                        // Same replace-or-append merge as the work branch, keyed on the id that
                        // the education handler filled in from the server.
                        for (int i = 0; i < eduList.size(); i++) {
                            if (exp.id.equals(eduList.get(i).id)) {
                                eduList.remove(i);
                                position = i;
                                break;
                            }
                        }
                        if (position >= 0) {
                            eduList.add(position, exp);
                        } else {
                            eduList.add(exp);
                        }
                        if (null != eduAdapter) {//开始时有数据，此时要添加
                            eduAdapter.setItems(eduList);
                            ListUtil.fitListHeight(experienceListView);
                        } else {//开始没有数据
                            eduAdapter = new EducationListAdapter(this, eduList);
                            experienceListView.setAdapter(eduAdapter);
                            if (eduList.size() > 0) {
                                ListUtil.fitListHeight(experienceListView);
                            }
                        }
                    }
                } else if (2 == requestCode && 4 == resultCode) {//教育经历删除
                    String eduId = data.getStringExtra("exp_id");
                    if (!TextUtils.isEmpty(eduId)) {
                        for (int j = 0; j < eduList.size(); j++) {
                            if (eduId.equals(eduList.get(j).id)) {
                                eduList.remove(j);
                                break;
                            }
                        }
                        if (null != eduAdapter) {
                            eduAdapter.setItems(eduList);
                            // After an education delete, the list height is refitted only while
                            // items remain and below API 19.
                            if (eduList.size() > 0 && 19 > Build.VERSION.SDK_INT) {
                                ListUtil.fitListHeight(experienceListView);
                            }
                        } else {
                            eduAdapter = new EducationListAdapter(this, eduList);
                            experienceListView.setAdapter(eduAdapter);
                            if (19 > Build.VERSION.SDK_INT) {
                                ListUtil.fitListHeight(experienceListView);
                            }
                        }
                        // Refreshes the education adapter after either branch has handed it the
                        // list.
                        eduAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            // Request codes 1 and 2 set here are what onActivityResult dispatches on. No
            // detail_data extra is passed, so EduExperienceDetailActivity opens in add mode.
            case R.id.add_experience:
                if ("work_ex".equals(experienceType)) {
                    Intent intent = new Intent(ExperienceActivity.this, WorkExperienceDetailActivity.class);
                    startActivityForResult(intent, 1);
                } else if ("edu_ex".equals(experienceType)) {
                    Intent intent = new Intent(ExperienceActivity.this, EduExperienceDetailActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
        }
    }

    /**
     * These getters return the field references themselves, not copies, so callers see the changes
     * onActivityResult makes.
     */
    public static String getExperienceType(ExperienceActivity activity) {
        return activity.experienceType;
    }

    public static ArrayList<JobItem> getWorkList(ExperienceActivity activity) {
        return activity.workList;
    }

    public static ArrayList<EducationItem> getEduList(ExperienceActivity activity) {
        return activity.eduList;
    }
}
