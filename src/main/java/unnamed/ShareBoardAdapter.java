/*
 * List adapter that renders share targets from two parallel lists, one label and one icon resource
 * per position. It reuses inflated rows through a holder stored in each view's tag.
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

import java.util.List;

public class ShareBoardAdapter extends BaseAdapter{
    

    private List<String> labels;
    private List<Integer> icons;
    private LayoutInflater inflater;
    /**
     * labels sets the item count, so icons must hold at least as many entries or getView fails on
     * the missing index.
     */
    public ShareBoardAdapter(Context context,List<String> labels, List<Integer> icons){
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.icons = icons;
    }
    
    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the label string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        // A new row is inflated only when no recycled view is offered. A recycled view already
        // carries its holder in the tag, which skips the findViewById lookups.
        if(convertView==null){
            holder = new ShareItemHolder();
            convertView = inflater.inflate(R.layout.umeng_socialize_shareboard_item,
                    null);
            holder.icon = (ImageView) convertView.findViewById(R.id.umeng_socialize_shareboard_image);
            holder.label = (TextView) convertView.findViewById(R.id.umeng_socialize_shareboard_pltform_name);
            convertView.setTag(holder);
        }else{
            holder = (ShareItemHolder) convertView.getTag();
        }
        holder.icon.setImageResource(icons.get(position));
        holder.label.setText(labels.get(position));
        return convertView;
    }
   
    
    
   class ShareItemHolder{
       TextView label;
       ImageView icon;

       private ShareItemHolder() {
       }
   }

}
