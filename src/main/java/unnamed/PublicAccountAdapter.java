/*
 * Shows one page of followed public accounts as tiles, copying the page's slice out of the full
 * list when built. Each tile keeps its ViewHolder as the view tag and its index under
 * tag_position; three shared listeners read those tags to open a chat, reveal the delete button on
 * long press, or send a cancel-follow request. The cancel result comes back through ResultHandler,
 * which shows a toast for message 2.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;

import java.util.ArrayList;

public class PublicAccountAdapter extends BaseAdapter {
    /**
     * The page's own slice; the caller's list is not changed, and removals by the cancel callback
     * affect only this copy.
     */
    ArrayList<PublicAccount> contacts = new ArrayList<PublicAccount>();

    Context context;

    /**
     * Account storage, also used by the cancel callback to save and delete the cancelled account.
     */
    PublicAccountManager storage;

    /**
     * Every holder bound so far; getView appends on each call, so a recycled holder can appear
     * several times.
     */
    private ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

    /**
     * Created in the constructor with no looper given, so it handles messages on the looper of the
     * thread that builds the adapter.
     */
    ResultHandler handler;

    /**
     * One listener instance per kind is shared by all tiles; each works out its tile from the
     * clicked view's tags.
     */
    private View.OnClickListener clickListener = new PublicAccountTileClickListener(this);

    private View.OnClickListener deleteListener = new PublicAccountDeleteListener(this);

    private View.OnLongClickListener longClickListener = new PublicAccountLongClickListener(this);

    public PublicAccountAdapter(Context context,
                                ArrayList<PublicAccount> contacts, int pageIndex,
                                int numColumns, int numRows) {
        super();
        this.context = context;
        handler = new ResultHandler();
        storage = new PublicAccountManager(context);
        // With pageIndex 2, 4 columns and 3 rows, 12 tiles fit a page, so indexes 24 to 35 are
        // copied, or fewer if the list is shorter; a start past the end gives an empty page.
        int start_pos = pageIndex * (numColumns * numRows);
        int end_pos = start_pos + (numColumns * numRows);
        for (int i = start_pos; (i < contacts.size()) && (i < end_pos); i++) {
            this.contacts.add(contacts.get(i));
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        ViewHolder viewholder = null;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.public_account_list_item, null);
            viewholder = new ViewHolder();
            viewholder.headImage = (RoundHeadImageView) view.findViewById(R.id.headIV);
            viewholder.nameText = (TextView) view.findViewById(R.id.nameTV);
            viewholder.delButton = (ImageView) view.findViewById(R.id.delIV);

            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        holders.add(viewholder);

        PublicAccount account = contacts.get(i);
        viewholder.mobile = account.id;
        // The delete button is hidden on every bind, so a recycled tile never keeps an earlier
        // long-press state.
        viewholder.delButton.setVisibility(View.GONE);
        viewholder.nameText.setText(StringUtils2.formatName(account.name));
        viewholder.headImage.setMobile(account.id);

        // The index is stored under tag_position, apart from the holder tag, on both the tile and
        // its delete button so the shared listeners can look up the account.
        view.setTag(R.id.tag_position, i);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);

        viewholder.delButton.setTag(R.id.tag_position, i);

        viewholder.delButton.setOnClickListener(deleteListener);

        return view;
    }

    /**
     * Hides any delete button still showing, walking every recorded holder.
     */
    public void hideDeleteButtons() {
        for (ViewHolder holder : holders) {
            if (holder.delButton.getVisibility() == View.VISIBLE) {
                holder.delButton.setVisibility(View.GONE);
            }
        }
    }

    static class ViewHolder {
        RoundHeadImageView headImage;
        TextView nameText;
        /**
         * Set to the account id on each bind.
         */
        String mobile;
        ImageView delButton;
    }

    class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 2, posted by PublicAccountCancelCallback with the ApiResult, is
            // handled: status "0" confirms the cancel, "2" reports that the account does not
            // exist, and anything else reports failure.
            switch (msg.what) {
                case 2: {//cancel attention
                    ApiResult result = (ApiResult) msg.obj;
                    if ("0".equals(result.getStatus())) {
                        ToastUtil.makeText(context,
                                context.getString(R.string.attention_cancel),
                                Gravity.CENTER, 0, 0, 0).show();
                    } else if ("2".equals(result.getStatus())) {
                        ToastUtil.makeText(context,
                                context.getString(R.string.no_public_account),
                                Gravity.CENTER, 0, 0, 0).show();
                    } else {
                        ToastUtil.makeText(context,
                                context.getString(R.string.cancel_attention)
                                        + context.getString(R.string.fail),
                                Gravity.CENTER, 0, 0, 0).show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


}
