package unnamed;

import android.content.Context;

import com.ralreno.oncon.data.GroupMemberData;

/**
 * 群成员列表（按名字拼音分组）：每行是头像和名字
 */
public class MemberIndexAdapter extends HeadIndexAdapter<GroupMemberData> {

    public MemberIndexAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getIndexName(GroupMemberData item) {
        return item.getNick();
    }

    @Override
    protected String getMobile(GroupMemberData item) {
        return item.getMobile();
    }
}
