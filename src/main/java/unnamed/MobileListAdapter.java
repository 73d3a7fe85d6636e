/*
 * Lists a contact's phone numbers, each row with dial and SMS buttons. When dialing is enabled,
 * each button carries its row position in the tag_position tag and shares one listener per action,
 * which reads the number back from mobiles; when disabled, numbers are replaced by the unpublic
 * string and the buttons are turned off.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.List;

public class MobileListAdapter extends BaseAdapter {

    Context context;
    List<String> mobiles;
    String name;
    /**
     * Starts false, so numbers stay hidden until setDialEnabled(true) is called.
     */
    boolean dialEnabled = false;


    CallHelper callDialog;
    public MobileListAdapter(Context context, List<String> mobiles, String name){
        this.context = context;
        this.mobiles = mobiles;
        this.name = name;
        // The context must be an Activity, because CallHelper is built from it with a cast.
        this.callDialog = new CallHelper((Activity)context);
    }

    @Override
    public int getCount() {
        return mobiles == null? 0 : mobiles.size();
    }

    @Override
    public Object getItem(int position) {
        return mobiles == null ? null : mobiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(this.context).inflate(R.layout.friend_detail_mobile, null);
            viewHolder = new ViewHolder();
            viewHolder.mobileView = (TextView) convertView.findViewById(R.id.detail_mobile_tv);
            viewHolder.dialView = (ImageView) convertView.findViewById(R.id.detail_dial_mobile);
            viewHolder.smsView = (ImageView) convertView.findViewById(R.id.detail_sendmsg_mobile);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String mobile = mobiles.get(position);
        if(dialEnabled){
            viewHolder.mobileView.setText(mobile);
            viewHolder.dialView.setEnabled(true);
            viewHolder.smsView.setEnabled(true);

            // Tagging with the position on each bind keeps recycled buttons pointing at the row
            // they now show.
            viewHolder.dialView.setTag(R.id.tag_position, position);
            viewHolder.dialView.setOnClickListener(dialListener);

            viewHolder.smsView.setTag(R.id.tag_position, position);
            viewHolder.smsView.setOnClickListener(smsListener);
        } else{
            // Disabled buttons are not clicked by touch, so their old position tags are not read.
            viewHolder.mobileView.setText(R.string.unpublic);
            viewHolder.dialView.setEnabled(false);
            viewHolder.smsView.setEnabled(false);
        }
        return convertView;
    }
    /**
     * Affects only rows bound afterwards; this setter does not refresh the list.
     */
    public void setDialEnabled(boolean enabled){
        this.dialEnabled = enabled;
    }
    View.OnClickListener dialListener = new DialClickListener(this);

    View.OnClickListener smsListener = new SendSmsClickListener(this);

    static class ViewHolder{
        TextView mobileView;
        ImageView dialView;
        ImageView smsView;

    }
}
