/*
 * Binds business cards to a RecyclerView, one card layout per entry plus an optional trailing
 * progress row. The cards list is the caller's own ArrayList, held by reference, so the activity
 * refills it and calls notifyDataSetChanged instead of handing over a new list. Item count and
 * view type both follow hasFooter: view type 0 builds a CardViewHolder from the item layout and
 * any other type builds a bare ProgressBar row. Binding fills the text fields, wires edit, open,
 * dial and mail actions, and picks a light or dark colour scheme from the card's style value.
 */
package com.ralreno.oncon.app.busicard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.BusiCard;

import java.util.ArrayList;

import unnamed.BusiCardManager;
import unnamed.DeviceSettingsUtil;

public class BusiCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, one extra row beyond the cards is counted and rendered as a progress bar;
     * changing it needs a notify call before the list redraws.
     */
    public boolean hasFooter = false;
    /**
     * Shared with the caller, not copied; positions map straight to indexes here, so it should
     * change only on the main thread followed by a notify call.
     */
    public ArrayList<BusiCard> cards;
    public Context context;

    public BusiCardAdapter(Context context, ArrayList<BusiCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        // For example 3 cards give a count of 4 with the footer and 3 without.
        if (hasFooter) {
            return cards.size() + 1;
        } else {
            return cards.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is a footer, and only when hasFooter is set: with 3 cards and a
        // footer, position 3 gives type 1 and positions 0 to 2 give 0; without a footer position 2
        // is last but still gives 0.
        if (position + 1 == getItemCount()) {
            if (hasFooter) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows carry nothing to bind, so only card holders are filled; position indexes
        // cards directly, which holds because the footer can only be the last row.
        if (holder instanceof CardViewHolder) {
            final BusiCard busiCard = cards.get(position);
            CardViewHolder cardViewHolder = (CardViewHolder) holder;

            cardViewHolder.nameView.setText(busiCard.name);
            cardViewHolder.positionView.setText(busiCard.positionName);
            cardViewHolder.deptView.setText(busiCard.deptName);
            cardViewHolder.enterView.setText(busiCard.enterName);
            cardViewHolder.mobileView.setText(busiCard.mobile);
            cardViewHolder.emailView.setText(busiCard.email);

            // Listeners are set on every bind rather than once per holder, so a recycled view acts
            // on the card it currently shows; busiCard is final so the anonymous listeners can
            // capture it.
            cardViewHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit icon passes "3" and a tap on the whole row passes "2" to openCard;
                    // context is cast to Activity, so the adapter must be built with an Activity.
                    BusiCardManager.openCard((Activity) context, busiCard, "3");
                }
            });
            cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusiCardManager.openCard((Activity) context, busiCard, "2");
                }
            });
            cardViewHolder.dialView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceSettingsUtil.dial(context, busiCard.mobile);
                }
            });

            // Visibility is set in both branches because recycled holders keep the previous card's
            // state; an empty or null email hides the mail icon, and its click listener is
            // attached only when the icon is shown.
            if (TextUtils.isEmpty(busiCard.email)) {
                cardViewHolder.mailView.setVisibility(View.GONE);
            } else {
                cardViewHolder.mailView.setVisibility(View.VISIBLE);
                cardViewHolder.mailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceSettingsUtil.sendEmail(context, busiCard.email);
                    }
                });
            }

            // Styles "1", "2" and "3" each select their own background with light text and the
            // matching icon set; any other value, including null since the literal is the receiver
            // of equalsIgnoreCase, falls to the fourth background with dark text.
            if ("1".equalsIgnoreCase(busiCard.style) || "2".equalsIgnoreCase(busiCard.style) || "3".equalsIgnoreCase(busiCard.style)) {
                if ("1".equalsIgnoreCase(busiCard.style)) {
                    cardViewHolder.contentView.setBackgroundResource(R.drawable.bg_busicard_1);
                } else if ("2".equalsIgnoreCase(busiCard.style)) {
                    cardViewHolder.contentView.setBackgroundResource(R.drawable.bg_busicard_2);
                } else if ("3".equalsIgnoreCase(busiCard.style)) {
                    cardViewHolder.contentView.setBackgroundResource(R.drawable.bg_busicard_3);
                }
                cardViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_light));
                cardViewHolder.positionView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_light));
                cardViewHolder.deptView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_light));
                cardViewHolder.enterView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_light));
                cardViewHolder.mobileView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_light));
                cardViewHolder.emailView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_light));
                cardViewHolder.editView.setImageResource(R.drawable.ic_busicard_edit_light);
                cardViewHolder.mailView.setImageResource(R.drawable.ic_busicard_mail_w);
                cardViewHolder.dialView.setImageResource(R.drawable.ic_busicard_dial_w);
            } else {
                cardViewHolder.contentView.setBackgroundResource(R.drawable.bg_busicard_4);
                cardViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_dark));
                cardViewHolder.positionView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_dark));
                cardViewHolder.deptView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_dark));
                cardViewHolder.enterView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_dark));
                cardViewHolder.mobileView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_dark));
                cardViewHolder.emailView.setTextColor(context.getResources().getColor(R.color.busicard_text_color_dark));
                cardViewHolder.editView.setImageResource(R.drawable.ic_busicard_edit_dark);
                cardViewHolder.mailView.setImageResource(R.drawable.ic_busicard_mail_g);
                cardViewHolder.dialView.setImageResource(R.drawable.ic_busicard_dial_g);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // These params are applied only to the progress bar; the inflated card layout brings its
        // own.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // applying the parent's layout params.
        if (viewType == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(R.layout.app_busi_card_list_item, parent, false);
            holder = new CardViewHolder(view);
        } else {
            ProgressBar pgr = new ProgressBar(context);
            pgr.setLayoutParams(lp);
            holder = new ProgressViewHoler(pgr);
        }
        return holder;
    }

    public static class ProgressViewHoler extends RecyclerView.ViewHolder {
        public ProgressViewHoler(View view) {
            super(view);
            ProgressBar pgr = (ProgressBar) view;
        }
    }

    /**
     * Caches the card layout's child views once at creation so each bind reuses them instead of
     * searching the view tree again.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView positionView;
        public TextView deptView;
        public TextView enterView;
        public TextView mobileView;
        public TextView emailView;
        public ImageView editView;
        public View contentView;
        public ImageView dialView;
        public ImageView mailView;

        public CardViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            positionView = (TextView) view.findViewById(R.id.positionName);
            deptView = (TextView) view.findViewById(R.id.deptName);
            enterView = (TextView) view.findViewById(R.id.enterName);
            mobileView = (TextView) view.findViewById(R.id.mobile);
            emailView = (TextView) view.findViewById(R.id.email);
            editView = (ImageView) view.findViewById(R.id.edit);
            contentView = view.findViewById(R.id.content);
            dialView = (ImageView) view.findViewById(R.id.to_dial);
            mailView = (ImageView) view.findViewById(R.id.to_mail);
        }
    }
}
