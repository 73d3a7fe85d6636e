package com.ralreno.oncon.module.service.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.data.AppsRecommendData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.List;

import unnamed.DefaultClickListener;

/**
 * The head of the all-services screen: the user's apps, the recently used apps and the
 * recommended apps, each a titled row of logos (a row without entries is hidden). A recommended
 * app opens its web page.
 */
public class MoreAppHeaderView extends LinearLayout {
    private final LinearLayout myRow;
    private final LinearLayout recentRow;
    private final LinearLayout recommendRow;

    public MoreAppHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        myRow = addSection(R.string.service_my_apps);
        recentRow = addSection(R.string.service_recent_apps);
        recommendRow = addSection(R.string.service_recommend_apps);
    }

    private LinearLayout addSection(int titleRes) {
        LinearLayout section = new LinearLayout(getContext());
        section.setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        section.setPadding(pad, pad, pad, 0);
        TextView title = new TextView(getContext());
        title.setText(titleRes);
        section.addView(title);
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        scroll.addView(row);
        section.addView(scroll);
        section.setVisibility(GONE);
        addView(section);
        return row;
    }

    public void setMyApp(List<PersonAppData> apps) {
        fillApps(myRow, apps);
    }

    public void setRecentApp(List<PersonAppData> apps) {
        fillApps(recentRow, apps);
    }

    public void setRecommendApp(List<AppsRecommendData> apps) {
        recommendRow.removeAllViews();
        if (apps != null) {
            for (final AppsRecommendData app : apps) {
                View cell = cell(app.name, app.logourl);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(app.webpageurl)) {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("url", app.webpageurl);
                            intent.putExtra("title", app.name);
                            getContext().startActivity(intent);
                        }
                    }
                });
                recommendRow.addView(cell);
            }
        }
        showSection(recommendRow);
    }

    private void fillApps(LinearLayout row, List<PersonAppData> apps) {
        row.removeAllViews();
        if (apps != null) {
            for (PersonAppData app : apps) {
                View cell = cell(app.app_name, app.app_logo_url);
                cell.setOnClickListener(new DefaultClickListener());
                row.addView(cell);
            }
        }
        showSection(row);
    }

    private void showSection(LinearLayout row) {
        ((View) row.getParent().getParent()).setVisibility(row.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private View cell(String name, String logoUrl) {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.web_app_grid_item, this, false);
        cell.setLayoutParams(new LayoutParams((int) (72 * getResources().getDisplayMetrics().density),
                LayoutParams.WRAP_CONTENT));
        ((TextView) cell.findViewById(R.id.web_app_name)).setText(name);
        FaceHelper.loadPicByGlide(getContext(), logoUrl, "", R.drawable.app_default,
                (ImageView) cell.findViewById(R.id.web_app_logo));
        return cell;
    }
}
