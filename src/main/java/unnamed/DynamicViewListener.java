/*
 * Callback that receives a source View and a list of Channel objects.
 */
package unnamed;

import android.view.View;

import java.util.List;

public interface DynamicViewListener {
    public void dynamicAddView(View sourceView,List<Channel> listChannel);
}
