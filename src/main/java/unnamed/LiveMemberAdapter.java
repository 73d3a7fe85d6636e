package unnamed;

import android.content.Context;

/**
 * The attendees of a live conference grouped by the first letter of their name: each row shows
 * the attendee's head and name.
 */
public class LiveMemberAdapter extends HeadIndexAdapter<ConfAttendee> {

    public LiveMemberAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getIndexName(ConfAttendee item) {
        // An attendee without a name is indexed and shown by mobile. A null name counts as empty.
        return item.name == null || item.name.isEmpty() ? item.mobile : item.name;
    }

    @Override
    protected String getMobile(ConfAttendee item) {
        return item.mobile;
    }
}
