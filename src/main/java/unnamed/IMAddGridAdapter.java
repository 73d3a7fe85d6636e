/*
 * Fills a grid of add-on buttons from IntRange items used as pairs: the start value is set as the
 * icon's image resource and the end value as the title text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class IMAddGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<IntRange> items;

    public IMAddGridAdapter(Context context,ArrayList<IntRange> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        if(items==null)
            return 0;
        else
            return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Delegates to getItemAt, which returns null for a null list or an out-of-range index
        // instead of throwing.
        return getItemAt(i);
    }

    public IntRange getItemAt(int i){
        if(items == null || i < 0 || i >= items.size()) return null;
        return  items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the item's start value, the icon resource, rather than its position; a null
        // list yields 0.
        return (items ==null)? 0 :items.get(i).getStart();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse; otherwise its ViewHolder is
        // read back from the tag.
        if(view==null)
        {

            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.message_gridview_imadd_listview_item,null);
            holder.iconView=(ImageView)view.findViewById(R.id.im_message__button_class);
            holder.titleView=(TextView)view.findViewById(R.id.im_message__button_class_tv);
            view.setTag(holder);
        }
        else{
            holder=(ViewHolder)view.getTag();
        }
        IntRange item=items.get(i);
        holder.iconView.setImageResource(item.getStart());
        holder.titleView.setText(item.getEnd());



        return view;
    }

    class ViewHolder{
        public ImageView iconView;
        public TextView titleView;

    }

}
