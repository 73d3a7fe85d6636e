/*
 * Screen for creating a group. It shows the members taken from ConfSession and lets the user pick
 * a room type and, for room kinds "2" and "3", a company, then creates the group on the finish
 * tap. The finish path chains GroupController calls: checkGroup, then createGroup, then addMembers
 * when the member map is non-empty. Only after the last step does it open the group's message list
 * (unless launchMode is 30021) and close. The members map is shared with CreateGroupMembersAdapter
 * and is edited in place by the delete-members result and by onNewIntent, after which the adapter
 * is reloaded and the count label rewritten.
 */
package com.ralreno.oncon.app.im.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.data.db.CompanyListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CompanyPopup;
import unnamed.ConfSession;
import unnamed.GroupCategory;
import unnamed.GroupController;
import unnamed.RoomType;
import unnamed.StringUtils3;

/**
 * 创建群组
 */
public class CreateGroupActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult tells apart. REQUEST_GROUP_TYPE is the one used when
     * opening GroupTypeListActivity.
     */
    public static int REQUEST_GROUP_TYPE = 10000, REQUEST_DEL_MEMBERS = 10001;

    public EditText nameEdit;
    public TextView memberNumText;
    public RecyclerView memberList;

    /**
     * Members of the new group, keyed by string. CreateGroupMembersAdapter is given this same map,
     * and checkGroup and addMembers read it on finish.
     */
    public HashMap<String, Object> members = new HashMap<>();

    public TextView kindNameText, enterNameText;
    public ImageView kindImage;
    public RelativeLayout enterLayout;

    public GroupController groupController;

    public ArrayList<GroupCategory> categories = new ArrayList<>();

    public SIXmppGroupInfo groupInfo = new SIXmppGroupInfo();
    /**
     * Starts as a blank RoomType until categories load or the user picks one. Finish reads its id
     * and kind.
     */
    public RoomType roomType;
    /**
     * Read from the "launch" extra. With the value 30021, a successful create broadcasts the
     * group's name and id and skips opening the message list.
     */
    public int launchMode = 0;

    public CreateGroupMembersAdapter membersAdapter;

    public ChooseCompanyAdapter companyAdapter;
    public CompanyPopup companyPopup;
    public CompanyData selectedCompany;
    public List<CompanyData> companies;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_create_group);
        initView();
        groupController = new GroupController(this);

        roomType = new RoomType();

        readLaunchExtras();

        // Companies are looked up by the logged-in username. A null or empty result leaves
        // selectedCompany null, so finish sends an empty enterCode.
        companies = new CompanyListHelper(AccountData.getInstance().getUsername()).findAll();
        if(null != companies && companies.size() > 0) {
            selectedCompany = companies.get(0);
        }

        companyAdapter = new ChooseCompanyAdapter(this, companies);
        // This listener refers to companyPopup, which is created just below. That works because
        // the listener runs only when a row is tapped, after onCreate.
        companyAdapter.companyListener = data -> {
            if(companyPopup.isShowing()) {
                companyPopup.dismiss();
            }
            selectedCompany = data;
            enterNameText.setText(null == selectedCompany ? "" : StringUtils3.nullToEmpty(selectedCompany.enterName));
        };
        companyPopup = new CompanyPopup(this);
        companyPopup.setTitle(R.string.group_create_please_select_company);
        companyPopup.setAdapter(companyAdapter);

        // A null category list leaves categories empty and keeps the blank RoomType. Only a
        // non-null list triggers the default pick.
        groupController.loadGroupCategories((list, success) -> {
            if(null != list) {
                categories.addAll(list);
                selectDefaultRoomType();
            }
        });
    }

    public final void initView() {
        nameEdit = findViewById(R.id.name);
        memberNumText = findViewById(R.id.num);
        memberList = findViewById(R.id.member_list);

        RelativeLayout memberLayout = findViewById(R.id.member_layout);

        memberList.setLayoutManager(new GridLayoutManager(this, CreateGroupMembersAdapter.maxVisibleMembers + 2));
        // 添加当前成员
        members.putAll(ConfSession.getInstance().getMembers());
        // The count label is set from the map size right after copying, and the same call is
        // repeated wherever members changes.
        memberNumText.setText(getString(R.string.mem_number, Integer.toString(members.size())));
        membersAdapter = new CreateGroupMembersAdapter(this, members);
        memberList.setAdapter(membersAdapter);

        RelativeLayout kindLayout = findViewById(R.id.kind_layout);
        kindNameText = findViewById(R.id.kind_name);
        kindImage = findViewById(R.id.kind_image);

        ImageView changeView = findViewById(R.id.kind_change);
        TextView finishView = findViewById(R.id.finish);

        enterLayout = findViewById(R.id.enter_layout);
        enterNameText = findViewById(R.id.enter_name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the room type and members untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GROUP_TYPE) {
                RoomType roomType = (RoomType) data.getSerializableExtra("roomType");
                applyRoomType(roomType);

            } else if (requestCode == REQUEST_DEL_MEMBERS) {
                // The extra holds the keys to drop from members. loadMembers runs before
                // notifyDataSetChanged, and the count is recomputed from what is left.
                List<String> delMembers = (List<String>) data.getSerializableExtra("delMembers");
                for (String id : delMembers) {
                    members.remove(id);
                }
                membersAdapter.loadMembers();
                membersAdapter.notifyDataSetChanged();
                memberNumText.setText(getString(R.string.mem_number, Integer.toString(members.size())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_title_TV_left) {
            finish();

        } else if (viewId == R.id.name) {
            showKeyboard(this, nameEdit);

        } else if (viewId == R.id.kind_change) {
            hideKeyboard(this, nameEdit);
            Intent intent = new Intent(this, GroupTypeListActivity.class);
            // The loaded categories go along as the "groupCategory" extra, and the pick comes back
            // through REQUEST_GROUP_TYPE.
            intent.putExtra("groupCategory", categories);
            startActivityForResult(intent, REQUEST_GROUP_TYPE);

        } else if(viewId == R.id.enter_layout) {
            companyPopup.showAtLocation((View) findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (viewId == R.id.finish) {
            hideKeyboard(this, nameEdit);
            // The name is taken as typed, without trimming. Size is fixed at 1000 and the creator
            // is the account's bound phone number.
            groupInfo.name = nameEdit.getText().toString();
            groupInfo.size = 1000;
            groupInfo.category = "";
            groupInfo.sys_target = "";
            groupInfo.roomtype = roomType.id;
            groupInfo.place = "";
            groupInfo.creator = AccountData.getInstance().getBindphonenumber();
            // enterCode is the selected company's code only when the room kind is "2" or "3" and a
            // company is selected; every other case sends "". Example: kind "1" with a company
            // chosen still gives "".
            groupInfo.enterCode = "2".equalsIgnoreCase(roomType.kind) || "3".equalsIgnoreCase(roomType.kind) ? null == selectedCompany ? "" : selectedCompany.enterCode : "";

            // In this code a failed check or a failed create takes no further step, and the
            // activity stays open.
            groupController.checkGroup(groupInfo, members, roomType, success -> {
                if(success) {
                    // 创建群组
                    groupController.createGroup(groupInfo, roomType, (groupInfo, createSuccess) -> {
                        // Inside this callback, groupInfo is the object handed back by
                        // createGroup. Its groupid is what the broadcast and the message list use.
                        if(createSuccess) {
                            if (30021 == launchMode) {
                                String gName = groupInfo.name;
                                String gId = groupInfo.groupid;
                                Intent tmpIntent = new Intent("android.intent.action.MY_SELECT_BROADCAST");
                                tmpIntent.putExtra("group_name", gName);
                                tmpIntent.putExtra("group_id", gId);
                                sendBroadcast(tmpIntent);
                            }
                            // 添加成员
                            if (members.size() > 0) {
                                // finish runs inside the addMembers callback whatever its result,
                                // so the screen closes only after that call answers.
                                groupController.addMembers(groupInfo, members, add->{
                                    if (30021 != launchMode) {
                                        Intent intent = new Intent(this, IMGroupMessageListActivity.class);
                                        intent.putExtra("data", groupInfo.groupid);
                                        startActivity(intent);
                                    }
                                    finish();
                                });
                            } else {
                                // With no members the add step is skipped and the same
                                // open-then-finish path runs directly.
                                if (30021 != launchMode) {
                                    Intent intent = new Intent(this, IMGroupMessageListActivity.class);
                                    intent.putExtra("data", groupInfo.groupid);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 读取启动参数
     */
    public void readLaunchExtras() {
        // Without extras or without a "launch" key, launchMode keeps its default of 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("launch")) {
                launchMode = bundle.getInt("launch");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets later getIntent calls see the new extras. The member map is then replaced
        // wholesale from ConfSession rather than merged.
        setIntent(intent);
        // 添加当前成员
        members.clear();
        members.putAll(ConfSession.getInstance().getMembers());
        membersAdapter.loadMembers();
        membersAdapter.notifyDataSetChanged();
        memberNumText.setText(getString(R.string.mem_number, Integer.toString(members.size())));
    }

    public final void selectDefaultRoomType() {
        // Walks categories in list order and applies the first room type whose id is "3". The
        // labelled break stops both loops at that match, and if no type matches, the current
        // roomType is kept.
        if(categories.size() > 0) {
            search:
            for (GroupCategory category : categories) {
                for(RoomType type : category.roomTypes) {
                    if("3".equalsIgnoreCase(type.id)) {
                        applyRoomType(type);
                        break search;
                    }
                }
            }
        }
    }

    public final void applyRoomType(RoomType roomType) {
        this.roomType = roomType;
        kindNameText.setText(roomType.name);

        // The icon is loaded with the application context, so the request is not tied to this
        // activity's lifecycle.
        Glide.with(MyApplication.getInstance()).load(roomType.icon).into(kindImage);

        // Kinds "2" and "3" show the company row and refresh its text from selectedCompany. Other
        // kinds hide the row.
        if("2".equalsIgnoreCase(this.roomType.kind) || "3".equalsIgnoreCase(this.roomType.kind)) {
            enterLayout.setVisibility(View.VISIBLE);
            enterNameText.setText(null == selectedCompany ? "" : StringUtils3.nullToEmpty(selectedCompany.enterName));
        } else {
            enterLayout.setVisibility(View.GONE);
        }
    }
}
