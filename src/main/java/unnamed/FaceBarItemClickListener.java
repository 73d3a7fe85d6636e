/*
 * Handles taps on the face bar's group tabs. It first marks the tapped tab as selected. If that
 * tab is the refresh item, it reloads the face list through AccountRequester, and
 * FaceListResultHandler merges the result into the bar. Otherwise it shows the chosen group and
 * redraws the tabs.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.app.im.ui.common.IMMessageFaceBar;

public class FaceBarItemClickListener implements AdapterView.OnItemClickListener {
    final IMMessageFaceBar faceBar;

    public FaceBarItemClickListener(IMMessageFaceBar bar){
        faceBar = bar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View childView, int groupPosition, long id) {
        // 改变页卡图标
        faceBar.groupAdapter.setSelectedPosition(groupPosition);
        // 判断是否为刷新取数据view
        if (((GifFaceItem) faceBar.groupAdapter.getItems().get(groupPosition)).isRefreshItem) {
            String mobile = AccountManager.getInstance().getMobile();
            // When the account mobile is empty, no request is made and the tap only changes the
            // selected tab.
            if (!StringUtils2.isEmpty(mobile)) {
                AccountRequester accountRequester = new AccountRequester(faceBar.getContext(),
                        new FaceListResultHandler(this));
                accountRequester.loadMessages(mobile);
            }
        } else {
            IMMessageFaceBar.onGroupSelected(faceBar);
            faceBar.groupAdapter.notifyDataSetChanged();
        }

    }
}
