package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.music.ChooseSongActivity;

/**
 * 搜索框的输入监听：有输入时显示清除按钮，没有时隐藏；选歌界面边输入边从第一页搜索；商城列表边输入边给出搜索建议。
 */
public class SearchTextWatcher implements TextWatcher {

    private MyCollectionsActivity collections;
    private ChooseSongActivity songs;
    private MallListActivity mall;
    private TopSearchBar bar;

    public SearchTextWatcher(MyCollectionsActivity activity) {
        collections = activity;
    }

    public SearchTextWatcher(ChooseSongActivity activity) {
        songs = activity;
    }

    public SearchTextWatcher(MallListActivity activity) {
        mall = activity;
    }

    public SearchTextWatcher(TopSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        ImageView clear = null;
        if (collections != null) {
            clear = MyCollectionsActivity.getSearchCancel(collections);
        } else if (bar != null) {
            clear = bar.cancelIcon;
        }
        if (clear != null) {
            clear.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (mall != null) {
            MallListActivity.showSuggestionsFor(mall, s.toString().trim());
        }
        if (songs != null && !empty) {
            ChooseSongActivity.setPage(songs, 1);
            ChooseSongActivity.startSearch(songs, "1", String.valueOf(ChooseSongActivity.getPageSize(songs)));
        }
    }
}
