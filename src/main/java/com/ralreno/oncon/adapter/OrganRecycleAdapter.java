/*
 * Builds an organization home screen in a RecyclerView from a raw list whose element positions and
 * types pick the row kind. Position 0 is a search bar, and a nested list of Orgnization becomes a
 * company card. Other elements give a create-company row, shortcut rows from OrgShortData, a
 * recent title and recent-chat rows from ChatScope. getItemViewType turns each element into a
 * numeric code, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * holder by its class. Clickable parts forward their views to the ItemActionListener declared
 * here, which the document's other adapters also use.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.CompanyListHelper;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ChatScope;
import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.GroupInfo;
import unnamed.StringUtils3;

public class OrganRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Set through setItemActionListener. Several binds attach click handlers only when this is
     * non-null, so it must be set before rows are bound, or those rows stay unclickable until they
     * are rebound.
     */
    public ItemActionListener actionListener = null;
    public Context context;
    /**
     * Index 0 is always treated as the search row whatever it holds; every other index is
     * classified by type in getItemViewType.
     */
    public ArrayList items;
    /**
     * Created once for the account that is logged in at construction, and used to look up the
     * user's role in each company shown on a card.
     */
    public CompanyListHelper helper;
    public OrganRecycleAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        helper = new CompanyListHelper(AccountData.getInstance().getUsername());

    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: position 0 wins over type, and a List is matched before the
        // create-company compare. Example: [anything, [orgA, orgB], the create text, an
        // OrgShortData, the my_recently text, a ChatScope] gives 1, 2, 3, 9, 4, 5.
        if (position == 0) {
            return 1;
        } else if (items.get(position) instanceof List) {
            return 2;
        } else if (items.get(position).equals(context.getString(R.string.community_create_enterprise))) {
            return 3;
        } else if (items.get(position) instanceof OrgShortData) {
            return 9;
        } else if (items.get(position) instanceof String) {
            if (TextUtils.equals((String) items.get(position), context.getString(R.string.my_recently))) {
                return 4;
            } else {
                return 9;
            }
        } else if (items.get(position) instanceof ChatScope) {
            return 5;
        } else {
            return 9;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrganRecycleAdapter.SearchViewHolder) {//头部搜索框
            OrganRecycleAdapter.SearchViewHolder searchViewHolder = (OrganRecycleAdapter.SearchViewHolder) holder;
            // The search bar is wired only when a listener already exists; the click then reaches
            // onClick with the bar itself as the view.
            if (actionListener != null) {
                searchViewHolder.searchBar.setOnClickListener(this);
            }
        } else if (holder instanceof OrganRecycleAdapter.QyViewHolder) {//企业
            OrganRecycleAdapter.QyViewHolder qyViewHolder = (OrganRecycleAdapter.QyViewHolder) holder;
            // A company element is a list whose first entry is the primary Orgnization on the
            // card; the remaining entries are the other companies counted below. The list must
            // hold at least one entry.
            ArrayList list = (ArrayList) items.get(position);
            qyViewHolder.nameText.setText(((Orgnization) list.get(0)).real_name);
            // Example: a list of 3 organizations shows the first one's name and an other-company
            // label ending in "(2)". With 1 organization, the other-company row and its divider
            // are hidden.
            if (list.size() - 1 > 0) {
                qyViewHolder.otherLayout.setVisibility(View.VISIBLE);
                qyViewHolder.dividerView.setVisibility(View.VISIBLE);
                qyViewHolder.otherText.setText(context.getString(R.string.other_company) + "(" + (list.size() - 1) + ")");
            } else {
                qyViewHolder.otherLayout.setVisibility(View.GONE);
                qyViewHolder.dividerView.setVisibility(View.GONE);
            }
            // These three views get no position tag, unlike the shortcut and recent rows, so the
            // listener identifies them by the view itself.
            qyViewHolder.orgLayout.setOnClickListener(this);
            qyViewHolder.otherText.setOnClickListener(this);
            qyViewHolder.manLayout.setOnClickListener(this);
            // The rule matches MyOtherCompanyAdapter: "0" shows the enterprise-auth icon, any
            // other non-empty state shows the unauthenticated one, and nothing changes while
            // showOrgAuthState is off.
            if (AppConfig.showOrgAuthState){
                if (TextUtils.isEmpty(((Orgnization) list.get(0)).org_state )){
                    qyViewHolder.stateImage.setVisibility(View.GONE);
                }else {
                    qyViewHolder.stateImage.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(((Orgnization) list.get(0)).org_state ,"0")){
                        qyViewHolder.stateImage.setImageResource(R.drawable.ic_frienddetail_enter_auth);
                    }else {
                        qyViewHolder.stateImage.setImageResource(R.drawable.ic_frienddetail_person_unauth);
                    }
                }
            }
            // Uses the primary organization's enter_code. The role must contain eip_admin or
            // hrs_admin as a substring, and the entry is hidden explicitly in every other case, so
            // recycled cards never keep an old visibility.
            if (MyApplication.getInstance().settings.isEnterpriseManageEnabled()) {
                String role = helper
                        .findEipRole(((Orgnization) list.get(0)).enter_code);
                // only EIP or HR admins get the management entry
                if (StringUtils3.isEmpty(role)
                        || (role.indexOf("eip_admin") == -1 && role
                        .indexOf("hrs_admin") == -1)) {
                    qyViewHolder.manLayout.setVisibility(View.GONE);
                } else {
                    qyViewHolder.manLayout.setVisibility(View.VISIBLE);
                }
            } else {
                qyViewHolder.manLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof OrganRecycleAdapter.CreateQyViewHolder) {//创建企业
            OrganRecycleAdapter.CreateQyViewHolder createQyViewHolder = (OrganRecycleAdapter.CreateQyViewHolder) holder;
            if (actionListener != null) {
                createQyViewHolder.createLayout.setOnClickListener(this);
            }
        } else if (holder instanceof OrganRecycleAdapter.OtherItemViewHolder

        ) {//其他itm
            OrganRecycleAdapter.OtherItemViewHolder otherItemViewHolder = (OrganRecycleAdapter.OtherItemViewHolder) holder;
            // Both the text and the icon come as resource ids from OrgShortData, so the element
            // must carry valid txtResId and imgResId values.
            OrgShortData data = (OrgShortData) items.get(position);
            otherItemViewHolder.nameText.setText(context.getString(data.txtResId));
            otherItemViewHolder.iconView.setImageResource(data.imgResId);
            if (actionListener != null) {
                otherItemViewHolder.layout.setOnClickListener(this);
                // The tag is set only together with the listener, so a row bound before a listener
                // exists has neither.
                otherItemViewHolder.layout.setTag(Integer.valueOf(position));
            }
        } else if (holder instanceof OrganRecycleAdapter.TitleViewHolder) {//最近联系人

        } else if (holder instanceof OrganRecycleAdapter.LlxViewHolder) {//最近联系人
            ChatScope data = (ChatScope) items.get(position);
            OrganRecycleAdapter.LlxViewHolder llxViewHolder = (OrganRecycleAdapter.LlxViewHolder) holder;
            llxViewHolder.layout.setOnClickListener(this);
            llxViewHolder.layout.setTag(Integer.valueOf(position));
            String name = "";
            if (data.getChatType() == ChatScope.ChatType.GROUP) {
                GroupInfo groupInfo = CircleManager.getInstance().getGroup(data.getChatId());
                name = groupInfo != null ? groupInfo.getName() : context.getString(R.string.groupchat);
                if (groupInfo != null) {
                    llxViewHolder.headView.setGroupHead(data.getChatId(), groupInfo.getAllMembers());
                } else {
                    llxViewHolder.headView.setImageResource(R.drawable.groupren);
                }
            } else if (data.getChatType() == ChatScope.ChatType.P2P) {
                name = ContactCache.getInstance(context).getDisplayName(data.getChatId());
                llxViewHolder.headView.setMobile(data.getChatId());
            }
            llxViewHolder.nameText.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onItemClick(v);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes: 1 search, 2 company card, 3 create company, 9 shortcut, 4 title, 5 recent chat;
        // they must match what getItemViewType returns.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_search, parent, false);
            return new OrganRecycleAdapter.SearchViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_qyitem, parent, false);
            return new OrganRecycleAdapter.QyViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_creatqy, parent, false);
            return new OrganRecycleAdapter.CreateQyViewHolder(itemView);
        } else if (viewType == 9) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_otheritem, parent, false);
            return new OrganRecycleAdapter.OtherItemViewHolder(itemView);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_tittv, parent, false);
            return new OrganRecycleAdapter.TitleViewHolder(itemView);
        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_llx, parent, false);
            return new OrganRecycleAdapter.LlxViewHolder(itemView);
        } else {
            Log.debug("meibuju");
            return null;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (actionListener != null) {
            actionListener.onItemLongClick(v);
        }
        return false;
    }

    public void setItemActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Shared click callback for the adapters in this document. It receives only the clicked view,
     * so callers recover the row from the view's Integer tag or from which view it is.
     */
    public interface ItemActionListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /**
     * Common parent of this adapter's holders; it adds nothing to RecyclerView.ViewHolder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SearchViewHolder extends OrganRecycleAdapter.BaseViewHolder {
        public RelativeLayout searchBar;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            searchBar = itemView.findViewById(R.id.search_bar);
        }
    }

    /**
     * otherLayout and dividerView are shown or hidden together in onBindViewHolder, depending on
     * how many companies the card holds.
     */
    public class QyViewHolder extends OrganRecycleAdapter.BaseViewHolder {
        public TextView nameText;
        public TextView otherText;
        public ImageView stateImage;
        public RelativeLayout otherLayout;
        public RelativeLayout manLayout;
        public LinearLayout orgLayout;
        public View dividerView;

        public QyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.qy_name);
            TextView manText = itemView.findViewById(R.id.man);
            otherText = itemView.findViewById(R.id.other_qy);
            stateImage = itemView.findViewById(R.id.qy_state);
            orgLayout = itemView.findViewById(R.id.zzjg);
            manLayout = itemView.findViewById(R.id.qy_man);
            otherLayout = itemView.findViewById(R.id.other_qy_layout);
            dividerView = itemView.findViewById(R.id.divider2);
        }
    }

    public class CreateQyViewHolder extends OrganRecycleAdapter.BaseViewHolder {
        public RelativeLayout createLayout;

        public CreateQyViewHolder(@NonNull View itemView) {
            super(itemView);
            createLayout = itemView.findViewById(R.id.creat_qy);
        }
    }

    public class OtherItemViewHolder extends OrganRecycleAdapter.BaseViewHolder {
        public RelativeLayout layout;
        public ImageView iconView;
        public TextView nameText;

        public OtherItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.itemalyout);
            iconView = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.nametv);
        }
    }

    public class TitleViewHolder extends OrganRecycleAdapter.BaseViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the avatar and name views of a recent-chat row, whose layout carries the position tag
     * for clicks.
     */
    public class LlxViewHolder extends OrganRecycleAdapter.BaseViewHolder {
        public RelativeLayout layout;
        public HeadImageView headView;
        public TextView nameText;

        public LlxViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.llx_layout);
            headView = itemView.findViewById(R.id.llx_head);
            nameText = itemView.findViewById(R.id.llx_name);
        }
    }
}
