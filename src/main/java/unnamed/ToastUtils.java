/*
 * Builds a toast but doesn't show it; its view is the group_op_result layout carrying the given
 * text, placed by the given gravity and offsets, and the caller must call show().
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;

public class ToastUtils{
    public static Toast makeToast(Context context, String text, int gravity, int xOffset, int yOffset, int duration){
        Toast toast = new Toast(context);
        // The layout is inflated with no parent, so the layout_ attributes on its root aren't
        // applied.
        View tView = LayoutInflater.from(context).inflate(R.layout.group_op_result, null);
        TextView tv = (TextView)tView.findViewById(R.id.group_op_result_text);
        tv.setText(text);

        toast.setDuration(duration);
        toast.setGravity(gravity,xOffset,yOffset);
        toast.setView(tView);
        return toast;
    }
}
