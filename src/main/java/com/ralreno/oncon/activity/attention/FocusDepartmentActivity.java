/*
 * Shows a company's departments one level at a time in a list, with drill-down on tap and a back
 * button that steps up a level. loadData reads the company code and name from the launching intent
 * and queries child departments and staff for currentGroupId. It caches each level's list in
 * levelDepartments and that level's group id in levelGroupIds, both keyed by the level number as a
 * string. When staff exist, a marker entry named "zs" heads the list for the group's direct staff,
 * and directMode records whether that marker is hidden from the rows.
 */
package com.ralreno.oncon.activity.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.rhtx.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DepartmentAdapter;
import unnamed.AccountManager;
import unnamed.Department;
import unnamed.Staff;
import unnamed.DepartmentDao;
import unnamed.StaffDao;

/**
 * 类描述：部门Activity
 */
@SuppressWarnings("deprecation")
public class FocusDepartmentActivity extends BaseActivity
	implements  AdapterView.OnItemClickListener
	{
	//通讯人适配器
	private DepartmentAdapter adapter;
	//公司部门业务管理
	private DepartmentDao departmentDao;
	/**
	 * The first queries ask for the children of group "0"; drilling down replaces this with the
	 * tapped department's id.
	 */
	private String currentGroupId = "0";
	//公司列表数据
	private ArrayList<Department> subDepartments;
	/**
	 * Holds the last child-department query that returned a list in onItemClick.
	 */
	private ArrayList<Department> currentDepartments;
	/**
	 * The list built for the current level before it is cached in levelDepartments.
	 */
	private ArrayList<Department> displayDepartments;
	
	//人员列表数据
	private ArrayList<Staff> persons;	
	/**
	 * Result of the most recent direct-staff query; null means the group has none.
	 */
	private ArrayList<Staff> directPersons;
	//联系人业务管理
	private StaffDao personDao;
	//部门级别
	private int level = 0;
	//部门组ID
	private HashMap<String, String> levelGroupIds = new HashMap<String, String>();
	//部门组数据
	private HashMap<String, Object> levelDepartments = new HashMap<String, Object>();
	//列表数据
	private ArrayList<Department> displayItems;
	//首次加载标识
	private boolean firstLoad = true;
	//重新加载标识
	private boolean reloadFlag = true;
	//直属人员显示标识
	private boolean directMode = true;
	//部门分组项
	private Department currentItem;
	//展示ListView
	private ListView listView;
	//标题栏
	private TitleView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_department);
        //部门列表
        listView = (ListView) findViewById(R.id.dep_listview);
        //标题栏
        titleView = (TitleView) findViewById(R.id.department_title);
		// Runs after the views are found, because loadData sets the title and list adapter.
		loadData();
		//数据项点击事件
        listView.setOnItemClickListener(this); 
    }
	
	/**
	 * 加载数据
	 */
	@SuppressWarnings("unchecked")
	private void loadData() {

		Bundle bundle = this.getIntent().getExtras();
        String enterCode = bundle.getString("org_enter_code") ;
        String enterName = bundle.getString("org_enter_name");
		titleView.setTitle(enterName);
        // Only the first pass queries here; onItemClick clears firstLoad after it has already
        // loaded subDepartments and persons itself.
        if(firstLoad){//首次加载数据
			if(departmentDao == null){
				departmentDao =  new DepartmentDao(AccountManager.getInstance().getDbName());
			}
			if(personDao == null){
				personDao =  new StaffDao(AccountManager.getInstance().getDbName());	
			}
			
			// The queries return null rather than an empty list when nothing is found, which the
			// null checks below rely on.
			subDepartments = departmentDao.queryChildDepartments(enterCode, currentGroupId);
			//连人员一起显示在界面上
			persons = personDao.queryStaffs(enterCode,currentGroupId);
		}
		if(reloadFlag){//需要重新加载数据
			//直属人员不为空，另作处理
			if(persons != null){
				// Records this level's group id so the back button can restore it.
				levelGroupIds.put(level+"",currentGroupId);
				currentItem = new Department();
				currentItem.deptId = levelGroupIds.get(level+"");
				// "zs" is the marker name that later lookups compare against to tell the
				// direct-staff entry from a real department.
				currentItem.deptName = "zs";
				currentItem.enterCode = enterCode;
				// The count is stored as text, so 3 staff become "3".
				currentItem.memberCount = persons.size()+"";
				displayDepartments = new ArrayList<Department>();
				displayDepartments.add(currentItem);
				// With staff but no child departments there is nothing to list: the staff screen
				// opens and this activity finishes.
				if(subDepartments != null){
					displayDepartments.addAll(subDepartments);
				}else {
					//有人员信息没有部门情况
					Intent intent = new Intent();
					intent.setClass(this, AttentionPhoneActivity.class);
					Bundle bundleIn = new Bundle();
					bundleIn.putString("enter_code",enterCode);
					bundleIn.putString("groupID",level+"");
					bundleIn.putString("title", currentItem.deptName);
					bundleIn.putString("entrance","FocusDepartmentActivity");
					intent.putExtras(bundleIn);
					startActivity(intent);
					
					this.finish();
				}
			}else{
				// Without staff, the department list itself becomes this level's list.
				if(subDepartments != null){
				displayDepartments = subDepartments;
				levelGroupIds.put(level+"",currentGroupId);
				}
			}
			if(displayDepartments != null ){
				// For example, level 2 is stored under the key "2".
				levelDepartments.put(level+"", displayDepartments);
			}	
		}
		if(levelDepartments != null && levelDepartments.size()>0){
			// Resetting the flag means later loadData calls query again unless onItemClick clears
			// it first.
			firstLoad = true;
			if(displayItems == null){
				displayItems = new ArrayList<Department>();
			}else{
				displayItems.clear();
			}
			//当前的列表级别的数据列表
			ArrayList<Department> list = (ArrayList<Department>) levelDepartments.get(level+"");

			// Entry 0 is the marker whenever staff were found for this level.
			Department item = list.get(0);
			//确定当前的显示是部门还是人员
			if("zs".equals(item.deptName)){
			personDao =  new StaffDao(AccountManager.getInstance().getDbName());
			directPersons = personDao.queryStaffs(enterCode,item.deptId);
				// No direct staff, so the marker is dropped: a cached list [zs, A, B] displays as
				// [A, B].
				if(directPersons == null){ 
					//直属人员过滤显示
					for (int i = 1; i < list.size(); i++) {
						displayItems.add(list.get(i)) ;
						directMode = true;
					}
				}else{
					//显示所有列表
					displayItems.addAll(list);
					directMode = false;
				}
			}else{
				//显示所有列表
				displayItems.addAll(list);
				directMode = false;
			}
	        // The adapter is built once on displayItems, so later calls must refill that same list
	        // object before notifying.
	        if(adapter == null){
	        	adapter = new DepartmentAdapter(FocusDepartmentActivity.this,displayItems);
	        	listView.setAdapter(adapter);
	        }else{
	        	adapter.notifyDataSetChanged();
	        }
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
	        this.finish();
			break;
		case R.id.dep_go_back:
			
			// At the top level, back closes the screen and drops all cached levels.
			if(level == 0){
				this.finish();
				levelDepartments.clear();
				levelGroupIds.clear();				
			}else{
				level--;
				// Clearing reloadFlag reuses the cached list for the parent level instead of
				// rebuilding it.
				reloadFlag = false;
				subDepartments  =  (ArrayList<Department>)levelDepartments.get(level+"");
				currentGroupId = levelGroupIds.get(level+"");
				loadData();
			}
			
			break;
			//跳到首页
		case R.id.dep_go_home:
			// Several of these fields can point at the same list, so clearing one also empties the
			// cached level.
			if(levelDepartments != null){
				levelDepartments.clear();
			}
			if(levelGroupIds != null){
				levelGroupIds.clear();
			}
			if(subDepartments != null){
				subDepartments.clear();
			}
			
			if(currentDepartments != null){
				currentDepartments.clear();
			}
			if(displayDepartments != null){
				displayDepartments.clear();
			}
			
			if(persons != null){
				persons.clear();
			}			
			if(directPersons != null){
				directPersons.clear();
			}
			this.finish();
			break;
			
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.dep_listview:
			Department item = new Department();
			//从列表中取到子项
			if (directMode) {
				item = ((ArrayList<Department>) levelDepartments.get(level+""))
						.get(position + 1);
			} else {
				item = ((ArrayList<Department>) levelDepartments.get(level+""))
						.get(position);
			}
			//企业编码
			String enterCode = item.enterCode;
			//部门ID
			String groupID = item.deptId;
			// The DAOs are created lazily if loadData has not made them yet.
			if(departmentDao == null){
				departmentDao =  new DepartmentDao(AccountManager.getInstance().getDbName());
			}			
			if(personDao == null){
				personDao =  new StaffDao(AccountManager.getInstance().getDbName());	
			}				
			// Tapping the marker opens the direct-staff screen, or shows a toast when the group
			// has no staff.
			if("zs".equals(item.deptName)){
				directPersons = personDao.queryStaffs(enterCode,item.deptId);
				if(directPersons == null){ 
					//显示提示信息
					showToast(R.string.department_no_directly_person);
				}else{
					Intent intent = new Intent();
					intent.setClass(this, AttentionPhoneActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("enter_code",enterCode);
					bundle.putString("groupID", groupID);
					bundle.putString("title", item.deptName);
					bundle.putString("entrance","FocusDepartmentActivity");
					intent.putExtras(bundle);
					startActivity(intent);

				}
			}else{
				currentDepartments = departmentDao.queryNonEmptyChildDepartments(enterCode,groupID);
				// Only a group that returns child departments is drilled into; otherwise it is
				// treated as a leaf.
				if(currentDepartments != null){
					subDepartments = currentDepartments;
					currentGroupId = groupID;
					directPersons = personDao.queryStaffs(enterCode,currentGroupId);
					if(directPersons != null){
						persons = directPersons;					
					}
					// level is raised before loadData so the new list is cached under the next
					// key, and firstLoad is cleared so the queries just made are kept.
					level++;
					firstLoad = false;
					reloadFlag = true;
					loadData();
				}else{
					// For a leaf group, its staff list opens, or a toast says there is nobody to
					// show.
					directPersons = personDao.queryStaffs(enterCode,item.deptId);
					if(directPersons == null){ 
						
						showToast(R.string.department_no_person);
					}else{
						Intent intent = new Intent();
						intent.setClass(this, AttentionPhoneActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("enter_code",enterCode);
						bundle.putString("groupID", groupID);
						bundle.putString("title", item.deptName);
						bundle.putString("entrance","FocusDepartmentActivity");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				
				}
			}
			break;
		}
		
	}
	

}
