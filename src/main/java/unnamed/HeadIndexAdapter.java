package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

/**
 * 按名字分组的人员列表（群成员 MemberIndexAdapter、会议参会人 LiveMemberAdapter）：每行是头像和名字
 */
public abstract class HeadIndexAdapter<T> extends IndexAdapter<T> {

    public HeadIndexAdapter(Context context) {
        super(context);
    }

    /** The number whose head the row shows. */
    protected abstract String getMobile(T item);

    @Override
    protected RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Section titles are built in code; 10dp padding sideways and half that vertically, e.g.
        // 20px and 10px at density 2.
        TextView title = new TextView(context);
        int pad = DisplayUtil.dpToPx(context, 10);
        title.setPadding(pad, pad / 2, pad, pad / 2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.GRAY);
        // Set by hand because the view is not inflated against the parent; it fills the row width.
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TitleHolder(title);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Inflated with the parent but not attached, so the item layout's own params apply; the
        // RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.group_member_list_item, parent, false);
        return new MemberHolder(view);
    }

    @Override
    protected void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String index) {
        ((TitleHolder) holder).title.setText(index);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, T item) {
        MemberHolder h = (MemberHolder) holder;
        h.nameView.setText(getIndexName(item));
        // The head is looked up by the number getMobile gives, the name by getIndexName.
        h.headView.setMobile(getMobile(item));
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(TextView view) {
            super(view);
            title = view;
        }
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final HeadImageView headView;

        MemberHolder(View view) {
            super(view);
            // The layout must hold member_name as a TextView and member_head as a HeadImageView,
            // or binding fails.
            nameView = view.findViewById(R.id.member_name);
            headView = view.findViewById(R.id.member_head);
        }
    }
}
