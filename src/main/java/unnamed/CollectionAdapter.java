/*
 * Binds saved message entries to list rows, choosing one of four row layouts (text, image,
 * location, voice) from each entry's message type. getItemViewType maps the type string to 0
 * through 3, and getView inflates a layout with a cached ViewHolder, then fills the shared header
 * (head image, title, saved time) and the type-specific content. The adapter keeps the list it was
 * given by reference, so changes to that list show once the list view refreshes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;
import java.util.Date;

public class CollectionAdapter extends BaseAdapter {

    private LinearLayout layout = null;
    /**
     * Backing list, read directly by getCount, getItem and getView.
     */
    private ArrayList<AudioMessageInfo> items;

    /**
     * Turns a sender id into the title shown when an entry has no text title.
     */
    private DisplayNameResolver nameProvider;

    private LayoutInflater inflater;

    private Context context;

    private MyCollDao userCache;

    private final int typeText, typeImage, typeLoc, typeAudio;

    /**
     * Four, matching the row layouts for type ids 0 to 3.
     */
    private int viewTypeCount = 4;

    public CollectionAdapter(Context context, ArrayList<AudioMessageInfo> items) {
        super();
        typeText = 0;
        typeImage = 1;
        typeLoc = 2;
        typeAudio = 3;
        this.context = context;
        inflater = LayoutInflater.from(context);
        userCache = new MyCollDao(
                AccountManager.getInstance().getUsername());
        this.items = items;

        nameProvider = new DisplayNameResolver(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares msgType with each content type's ordinal written as a decimal string; for
        // example, an entry whose msgType equals the TYPE_LOC ordinal string returns 2 and gets
        // the location layout.
        String temp = items.get(position).msgType;
        String typeText = "" + SIXmppMessage.ContentType.TYPE_TEXT.ordinal();
        String typeImage = ""
                + SIXmppMessage.ContentType.TYPE_IMAGE.ordinal();
        String typeLoc = "" + SIXmppMessage.ContentType.TYPE_LOC.ordinal();
        String typeAudio = "" + SIXmppMessage.ContentType.TYPE_AUDIO.ordinal();
        // An unknown content type gives -1; getView then inflates the text layout and leaves its
        // content unset.
        return (typeText.equals(temp)) ? 0 : (typeImage.equals(temp)) ? 1
                : (typeLoc.equals(temp)) ? 2 : (typeAudio.equals(temp)) ? 3 : -1;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView1, ViewGroup parent) {
        ViewHolder holder = null;
        View convertView = null;
        // The type is worked out once per call and used both to pick the layout and to pick the
        // content branch below.
        int type = getItemViewType(position);
        // A fresh view gets a holder whose filled fields depend on the layout; fields for other
        // layouts stay null, so later binding touches only the ones for this type.
        if (convertView1 == null) {
            holder = new ViewHolder();
            switch (type) {
                case -1:
                case 0:// text
                    convertView = inflater.inflate(R.layout.mycoll_lv_textitem,
                            parent, false);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.image);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.title);
                    holder.content = (TextView) convertView
                            .findViewById(R.id.content);
                    holder.collTime = (TextView) convertView
                            .findViewById(R.id.coll_time);
                    convertView.setTag(holder);
                    break;
                case 1:// image
                    convertView = inflater.inflate(R.layout.mycoll_lv_picitem,
                            parent, false);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.image);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.title);
                    holder.picImage = (ImageView) convertView
                            .findViewById(R.id.picimage);
                    holder.collTime = (TextView) convertView
                            .findViewById(R.id.coll_time);
                    convertView.setTag(holder);
                    break;
                case 2:// location
                    convertView = inflater.inflate(R.layout.mycoll_lv_locitem,
                            parent, false);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.image);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.title);
                    holder.locContent = (TextView) convertView
                            .findViewById(R.id.content);
                    holder.collTime = (TextView) convertView
                            .findViewById(R.id.coll_time);
                    convertView.setTag(holder);
                    break;
                case 3:// voice
                    convertView = inflater.inflate(R.layout.mycoll_lv_voiceitem,
                            parent, false);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.image);
                    holder.title = (TextView) convertView
                            .findViewById(R.id.title);
                    holder.voiceTime = (TextView) convertView
                            .findViewById(R.id.voice_time);
                    holder.collTime = (TextView) convertView
                            .findViewById(R.id.coll_time);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            // A recycled row already carries the holder it was given as its tag when inflated.
            holder = (ViewHolder) convertView1.getTag();
            convertView = convertView1;
        }

        // A non-empty text title wins: the row shows the default head image and that title;
        // otherwise the avatar cached for the sender is used, falling back to the same default
        // image, and the title comes from the name resolver.
        if (!TextUtils.isEmpty(items.get(position).textTitle)) {
            holder.image.setImageResource(R.drawable.qmen);
            holder.title.setText(items.get(position).textTitle);
        } else {
            Bitmap bitmap = AvatarCache.getInstance().getBitmap(
                    items.get(position).who);
            if (bitmap != null) {
                holder.image.setImageBitmap(bitmap);
            } else {
                holder.image.setImageResource(R.drawable.qmen);
            }
            String name = nameProvider.getDisplayName(items.get(position).who);
            holder.title.setText(name);
        }

        // collTime holds epoch milliseconds as a decimal string; a null or non-numeric value makes
        // parseLong throw, and nothing here catches it.
        long coll_time = Long.parseLong(items.get(position).collTime);
        String time = DateUtils.formatDate(new Date(coll_time), "-");

        // The time text is only set when the formatted result is non-empty; otherwise the text
        // view keeps what it showed before.
        if (!TextUtils.isEmpty(time)) {
            holder.collTime.setText(time);
        }

        // Only the branch for this row's type runs, each using the holder field its own layout
        // filled.
        if (type == 0) {
            holder.content.setText(items.get(position).textDetail);
        } else if (type == 1) {
            // The picture is decoded from disk on each bind; decodeFile returns null for a missing
            // or unreadable file, which leaves the image view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(items.get(position).imagePath);
            holder.picImage.setImageBitmap(bitmap);
        } else if (type == 2) {
            holder.locContent.setText(items.get(position).locInfo);
        } else if (3 == type) {
            holder.voiceTime.setText(items.get(position).voiceTime);
        }
        return convertView;
    }

    /**
     * Caches the child views of one row; which fields are set depends on the layout that was
     * inflated.
     */
    static class ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        ImageView picImage;
        TextView locContent;
        TextView voiceTime;
        TextView collTime;
    }

}
