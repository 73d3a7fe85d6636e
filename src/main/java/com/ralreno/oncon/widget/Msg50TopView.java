/*
 * Renders a card bubble with an image, a title, a vertical list of content rows and a grid of
 * buttons. Content rows are string arrays read as [text, iconUrl], and buttons as [label, action].
 * setMessage picks the incoming or outgoing background, mirrors the horizontal padding for
 * outgoing messages, then passes the message to MessageViewBinder. setButtons drops
 * "showRemindChoose" and "close" actions and lays the rest out in one row, with one grid column
 * per button. Each button's tap sends its action and label to ActionDispatcher.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.MessageView;
import unnamed.MessageViewBinder;
import unnamed.TextUtil;

/**
 * 聊天消息View：内容列表与按钮
 */

public class Msg50TopView extends LinearLayout implements MessageView {
    public LinearLayout contentLayout;
    public ImageView imageView;
    public TextView titleView;
    public RecyclerView contentsList;
    public RecyclerView buttonsList;
    public View buttonDivider;

    /**
     * Replaced by a new adapter on each setContents or setButtons call, never updated in place.
     */
    public RecyclerView.Adapter contentAdapter, buttonAdapter;
    /**
     * Captured once from the inflated layout so setMessage can swap left and right without
     * compounding earlier swaps.
     */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;

    public Msg50TopView(Context context) {
        super(context);
        initViews();
    }

    public Msg50TopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public Msg50TopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Msg50TopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_50_top, this);
        imageView = findViewById(R.id.image);
        titleView = findViewById(R.id.title);
        contentsList = findViewById(R.id.contents);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        contentsList.setLayoutManager(layoutManager);
        buttonDivider = findViewById(R.id.button_divider);
        buttonsList = findViewById(R.id.buttons);

        contentLayout = findViewById(R.id.content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Bubble is 3/4 of the screen width, e.g. 1080 * 3 / 4 = 810 px.
        params.width = BaseActivity.screenWidth * 3 / 4;

        // Read before any setMessage call changes the padding, so these stay the layout's own
        // values.
        paddingLeft = contentLayout.getPaddingLeft();
        paddingRight = contentLayout.getPaddingRight();
        paddingTop = contentLayout.getPaddingTop();
        paddingBottom = contentLayout.getPaddingBottom();
    }

    /**
     * Each array needs at least two entries, since index 1 is read as the action name.
     */
    public void setButtons(final List<String[]> butttons) {

        List<String[]> newList = new ArrayList<>();
        for (String[] item : butttons) {
            // Case-insensitive match, so "CLOSE" is dropped as well.
            if (!"showRemindChoose".equalsIgnoreCase(item[1]) && !"close".equalsIgnoreCase(item[1])) {
                newList.add(item);
            }
        }

        // When every button is filtered out, both the list and its divider are hidden rather than
        // leaving an empty strip.
        if (newList.size() == 0) {
            buttonsList.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        } else {
            buttonsList.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
            buttonAdapter = new ButtonAdapter(getContext(), newList);
            buttonsList.setAdapter(buttonAdapter);
            // Span count equals the number of buttons, so e.g. three buttons give three equal
            // columns in a single row. The else branch guarantees a count of at least 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), newList.size());
            buttonsList.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * A null list is accepted; getItemCount reports zero rows.
     */
    public void setContents(final List<String[]> contents) {
        contentAdapter = new ContentAdapter(getContext(), contents);
        contentsList.setAdapter(contentAdapter);
    }

    public void setMessage(SIXmppMessage message) {

        // Outgoing bubbles swap left and right padding, e.g. stored left 20 and right 10 become
        // left 10 and right 20.
        if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
            contentLayout.setPadding(paddingRight, paddingTop, paddingLeft, paddingBottom);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        MessageViewBinder.create(message).bindTo(this);

    }

    /**
     * The int is handed to setBackgroundResource, so it must be a resource id. It always applies
     * the outgoing (swapped) padding.
     */
    public void setbg(final int color) {
        contentLayout.setBackgroundResource(color);
        contentLayout.setPadding(paddingRight, paddingTop, paddingLeft, paddingBottom);
    }

    public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {
        public LayoutInflater inflater;
        public List<String[]> items;

        public ContentAdapter(Context context, List<String[]> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContentViewHolder(inflater.inflate(R.layout.message_50_top_contents_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of a NullPointerException.
            return items == null ? 0 : items.size();
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView textView;

            public ContentViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.image);
                textView = itemView.findViewById(R.id.content);
            }

            public void bind(String[] item) {
                // With an empty URL the load is skipped and the ImageView is not touched.
                if (!TextUtils.isEmpty(item[1])) {
                    // Glide is tied to the application context, so the request does not follow the
                    // hosting activity's lifecycle.
                    Glide.with(MyApplication.getInstance()).load(item[1]).into(iconView);
                }
                // item[0] goes through StringUtil.repNull and then TextUtil.format before display.
                textView.setText(TextUtil.format(StringUtil.repNull(item[0])));
            }
        }

    }

    public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder> {
        public LayoutInflater inflater;
        public List<String[]> items;

        public ButtonAdapter(Context context, List<String[]> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @NonNull
        @Override
        public ButtonAdapter.ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ButtonAdapter.ButtonViewHolder(inflater.inflate(R.layout.message_50_top_buttons_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ButtonAdapter.ButtonViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class ButtonViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public View divider;
            /**
             * Holds the array bound last, so the single listener set in the constructor acts on
             * whichever row the holder currently shows.
             */
            public String[] item;

            public ButtonViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.content);
                divider = itemView.findViewById(R.id.divider);

                // Created once per holder; the action is read from item at click time, not at bind
                // time.
                textView.setOnClickListener((view) -> {
                    try {
                        // Repeats the setButtons filter, so a tap on either excluded action
                        // dispatches nothing.
                        if (!"showRemindChoose".equalsIgnoreCase(item[1]) && !"close".equalsIgnoreCase(item[1])) {
                            // Passes the action and then the label, with true and two empty
                            // strings as the remaining arguments.
                            new ActionDispatcher(getContext()).dispatch(
                                    item[1],
                                    item[0],
                                    true,
                                    "",
                                    "");
                        }
                    } catch (Throwable e) {
                        // Any failure in dispatching is logged, and the tap has no other effect.
                        Log.e(e);
                    }
                });
            }

            public void bind(String[] item, int position) {
                // The first button hides its leading divider with INVISIBLE, which keeps the
                // divider's layout space.
                if (position == 0) {
                    divider.setVisibility(View.INVISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                this.item = item;
                textView.setText(StringUtil.repNull(item[0]));
            }
        }

    }
}
