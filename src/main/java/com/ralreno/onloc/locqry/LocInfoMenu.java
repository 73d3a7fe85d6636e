/*
 * A LinearLayout that inflates the location info card, binds one selected LocInfo into its name,
 * head and three text lines, and hosts a horizontal RecyclerView of LocInfo entries through
 * LocInfosAdapter. The adapter is given this view's own locInfos list, so setLocInfos refills that
 * list in place and resets the selection to the first item. setLocInfo moves the adapter highlight
 * only when the new record's empId differs from the highlighted one. Tapping the location-type
 * view opens LocTypeActivity.
 */
package com.ralreno.onloc.locqry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

public class LocInfoMenu extends LinearLayout {

    public TextView head;
    public TextView name;
    public View loctype_q;
    public View editPerson;

    public View go2list;

    public View tracePlay;

    public TextView infoa;
    public TextView infob;
    public TextView infoc;

    public RecyclerView toMobilesV;
    public List<LocInfo> locInfos = new ArrayList<>();
    public LocInfosAdapter mAdapter;

    public View divider;

    public LocInfo locInfo;

    public LinearLayout traceLL;

    public int type = 0; // 0 最新位置，1 历史位置

    public LocInfoMenu(Context context) {
        super(context);
        init();
    }

    public LocInfoMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocInfoMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LocInfoMenu(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public LinearLayout headLL;

    /**
     * Every constructor calls this, so all child views are looked up right after
     * R.layout.w_locqry_menu is inflated into this layout; the setters below dereference these
     * fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.w_locqry_menu, this);
        headLL = (LinearLayout) findViewById(R.id.head_ll);
        head = (TextView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        divider = findViewById(R.id.divider);
        loctype_q = findViewById(R.id.loctype_q);
        loctype_q.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), LocTypeActivity.class));
            }
        });

        editPerson = findViewById(R.id.edit_person);

        go2list = findViewById(R.id.go2list);

        tracePlay = findViewById(R.id.trace_play);

        infoa = (TextView) findViewById(R.id.loc_info_a);
        infob = (TextView) findViewById(R.id.loc_info_b);
        // Lets infob scroll its text when it is longer than the view shows.
        infob.setMovementMethod(new ScrollingMovementMethod());
        infoc = (TextView) findViewById(R.id.loc_info_c);

        toMobilesV = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toMobilesV.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to locInfos, which is why setLocInfos mutates the list
        // instead of reassigning it.
        mAdapter = new LocInfosAdapter(getContext(), locInfos);
        toMobilesV.setAdapter(mAdapter);

        traceLL = (LinearLayout) findViewById(R.id.traceLL);
    }

    public LocInfo getLocInfo() {
        return locInfo;
    }

    /**
     * A null locInfo clears the name and head and shows the no-data placeholders on all three
     * lines.
     */
    public void setLocInfo(LocInfo locInfo, int selectedIdx) {

        this.locInfo = locInfo;

        if (locInfo == null) {
            head.setText("");
            name.setText("");
            infoa.setText(R.string.just_no_dataa);
            infob.setText(R.string.just_no_datab);
            infoc.setText(R.string.just_no_datac);
        } else {
            // The highlight moves only when the list is long enough for the current selectedIdx
            // and the new empId is non-empty and differs from the highlighted entry's; e.g. with
            // selectedIdx 0 on emp "A" and a record for "B", selectedIdx becomes the passed index.
            // A record with the same empId keeps the current highlight whatever index is passed.
            if (locInfos != null && locInfos.size() > mAdapter.selectedIdx
                    && !TextUtils.isEmpty(locInfo.empId)
                    && !locInfo.empId.equals(locInfos.get(mAdapter.selectedIdx).empId)) {
                mAdapter.selectedIdx = selectedIdx;
                mAdapter.notifyDataSetChanged();
            }
            name.setText(locInfo.empName);

            head.setText(locInfo.getShowName());

            // Empty POI names and addresses fall back to the same placeholders used for a null
            // record.
            infoa.setText(TextUtils.isEmpty(locInfo.poiName) ? getResources().getString(R.string.just_no_dataa)
                    : locInfo.poiName);
            infob.setText(TextUtils.isEmpty(locInfo.formattedAddress) ? getResources().getString(
                    R.string.just_no_datab) : locInfo.formattedAddress);
            infoc.setText(locInfo.getLocDesc());
        }
    }

    /**
     * The given list's items are copied into the backing list, and the selection returns to index
     * 0 on every refill.
     */
    public void setLocInfos(List<LocInfo> locInfos) {
        this.locInfos.clear();
        this.locInfos.addAll(locInfos);
        mAdapter.selectedIdx = 0;
        mAdapter.notifyDataSetChanged();
    }

    public void setLocInfosItemClickListener(LocInfosAdapter.LocInfosItemClickListener locInfosItemClickListener) {
        mAdapter.setLocInfosItemClickListener(locInfosItemClickListener);
    }

    /**
     * Only shows or hides the trace row; the type field is not updated, and values other than 0
     * and 1 leave the visibility as it is.
     */
    public void setType(int type) {
        if (type == 0) {
            traceLL.setVisibility(GONE);
        } else if (type == 1) {
            traceLL.setVisibility(VISIBLE);
        }

    }
}
