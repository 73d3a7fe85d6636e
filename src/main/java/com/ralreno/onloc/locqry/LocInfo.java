/*
 * Holds one person's location record and turns it into map marker content for either the Baidu or
 * the Google map SDK, chosen at call time by MapConfig.mapType. Text helpers map the
 * numeric-string codes in locationType and positionType to localized labels and format them with
 * the time or address. Marker icons are built lazily from inflated TextViews or a drawable and
 * cached in bd and bdBig, so the type and index set before the first request decide the image
 * later calls return. getPosition and the descriptor builders return null when mapType names
 * neither SDK.
 */
package com.ralreno.onloc.locqry;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.maps.android.ui.IconGenerator;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.locqry.data.MemberData;

import java.io.Serializable;

import unnamed.MapConfig;

public class LocInfo implements Serializable, ClusterItem, com.google.maps.android.clustering.ClusterItem {

    public String empId; // 人员ID
    public String empName; // 人员名称
    public String empMobileNo; // 人员手机号
    public String locationTime; // 定位时间
    public String locationType; // 定位方式
    public String positionType; // 定位失败标识
    public String poiName; // POI名称
    public double longitude; // 经纬度-经度
    public double latitude; // 经纬度-纬度
    public String formattedAddress; // 详细地址
    public String errorDesc; // 错误描述
    public String locationNextTime; // 下次定位时间
    public String stayMinute; // 静止分钟数
    public String onlineStatus; // 在线状态

    /**
     * Also picks the marker style: 0 draws the name head, 1 draws a numbered log marker, and any
     * other value falls back to the icon_gcoding drawable.
     */
    public int type = 0; // 0 最新位置，1 历史位置
    /**
     * Rendered as index + 1 on history markers, so index 0 shows "1".
     */
    public int index = 0; // 标记上显示的序号（从0起）

    public int count = 0; // 点聚合个数

    /**
     * Cached normal marker descriptor, typed Object because it holds either SDK's
     * BitmapDescriptor; once set, getBitmapDescriptor and getBitmapDescriptorOnMove return it
     * unchanged, so changing type or index afterwards has no visible effect unless bd is set back
     * to null.
     */
    public Object bd;

    /**
     * 获取显示定位描述
     */
    public String getLocDesc() {
        String infoa = "";

        // Codes other than "1" and "2", including null, leave the method label empty rather than
        // failing.
        if ("1".equals(locationType))
            infoa = MyApplication.getInstance().getResources().getString(R.string.location_type1);
        else if ("2".equals(locationType))
            infoa = MyApplication.getInstance().getResources().getString(R.string.location_type2);

        String infob = "";

        // positionType codes "1" through "7" each map to their own string; any other value,
        // including null, gives an empty label.
        if ("1".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type1);
        else if ("2".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type2);
        else if ("3".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type3);
        else if ("4".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type4);
        else if ("5".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type5);
        else if ("6".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type6);
        else if ("7".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type7);

        // The check comes after the labels are resolved, so an empty locationTime discards them
        // and yields an empty string instead of a description with a blank time.
        if (TextUtils.isEmpty(locationTime))
            return "";

        // loc_info_desc is filled with the time, the method label and the position label, in that
        // order.
        return MyApplication.getInstance().getResources().getString(R.string.loc_info_desc, locationTime, infoa, infob);

    }

    /**
     * 获取显示定位描述（地址和定位失败标识）
     */
    public String getLocSDesc() {
        String infob = "";

        if ("1".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type1);
        else if ("2".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type2);
        else if ("3".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type3);
        else if ("4".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type4);
        else if ("5".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type5);
        else if ("6".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type6);
        else if ("7".equals(positionType))
            infob = MyApplication.getInstance().getResources().getString(R.string.position_type7);

        // Unlike getLocDesc there is no empty check, so formattedAddress is passed into
        // loc_info_descs as it is, along with the position label.
        return MyApplication.getInstance().getResources().getString(R.string.loc_info_descs, formattedAddress, infob);

    }

    /**
     * mark 中的头像
     */
    public TextView createMarkerHead() {
        // Inflating with a null root means layout params from the XML root are not applied; in
        // this class the view is only rendered into a marker bitmap.
        TextView tv = (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.w_locqry_marker_head, null);
        tv.setText(getShowName());
        return tv;
    }

    /**
     * Builds the same view as createMarkerHead; it is the head source for
     * getBitmapDescriptorOnMove.
     */
    public TextView createMarkerHeadMove() {
        TextView tv = (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.w_locqry_marker_head, null);
        tv.setText(getShowName());
        return tv;
    }

    /**
     * Uses the log-marker layout; the history branches overwrite the name text with the marker
     * number.
     */
    public TextView createMarkerLog() {
        TextView tv = (TextView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.w_locqry_marker_log, null);
        tv.setText(getShowName());
        return tv;
    }

    public String getShowName() {
        return MemberData.getShowName(empName);
    }

    public Object bdBig;

    /**
     * Example: a record with type 1 and index 4 renders a log marker labelled "5", and that image
     * is kept in bd for later calls.
     */
    @Override
    public Object getBitmapDescriptor() {
        if (bd != null)
            return bd;
        if (type == 0) {
            bd = createBitmapDescriptor(createMarkerHead());
            return bd;
        } else if (type == 1) {
            TextView tv = createMarkerLog();
            tv.setText("" + (index + 1));
            bd = createBitmapDescriptor(tv);
            return bd;
        } else {
            // 是聚合点的图片
            bd = createBitmapDescriptor(R.drawable.icon_gcoding);
            return bd;
        }
    }

    /**
     * For latest-position markers the head view is marked selected before rendering, so a selector
     * in the layout can give the clicked marker a different look; history markers reuse bd,
     * building it first if needed, so clicking does not change them.
     */
    @Override
    public Object getBitmapDescriptorOnClick() {
        if (bdBig != null)
            return bdBig;
        if (type == 0) {
            View v = createMarkerHead();
            v.setSelected(true);
            bdBig = createBitmapDescriptor(v);
            return bdBig;
        } else if (type == 1) {
            if (bd == null)
                getBitmapDescriptor();
            bdBig = bd;
            return bdBig;
        } else {
            bdBig = createBitmapDescriptor(R.drawable.icon_gcoding);
            return bdBig;
        }
    }

    /**
     * Shares the bd cache with getBitmapDescriptor, so whichever of the two runs first decides the
     * image both return afterwards.
     */
    public Object getBitmapDescriptorOnMove() {
        if (bd != null)
            return bd;
        if (type == 0) {
            bd = createBitmapDescriptor(createMarkerHeadMove());
            return bd;
        } else if (type == 1) {
            TextView tv = createMarkerLog();
            tv.setText("" + (index + 1));
            bd = createBitmapDescriptor(tv);
            return bd;
        } else {
            bd = createBitmapDescriptor(R.drawable.icon_gcoding);
            return bd;
        }
    }

    /**
     * For Google the shared mIconGenerator has its background removed so only the given view
     * appears in the icon; because the generator is reused, its content view is replaced on each
     * call.
     */
    private Object createBitmapDescriptor(View view) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU"))
            return BitmapDescriptorFactory.fromView(view);
        else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE")) {
            mIconGenerator.setBackground(null);
            mIconGenerator.setContentView(view);

            return com.google.android.gms.maps.model.BitmapDescriptorFactory
                    .fromBitmap(mIconGenerator.makeIcon());
        }
        return null;
    }

    /**
     * Same SDK switch as the View variant, but the bitmap comes straight from a drawable resource
     * id.
     */
    private Object createBitmapDescriptor(int id) {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU"))
            return BitmapDescriptorFactory.fromResource(id);
        else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE"))
            return com.google.android.gms.maps.model.BitmapDescriptorFactory
                    .fromResource(id);
        else
            return null;
    }

    /**
     * Both SDK LatLng constructors take latitude first, so the argument order here matters.
     */
    @Override
    public Object getPosition() {
        if (MapConfig.mapType.equals("MAP_TYPE_BAIDU"))
            return new LatLng(latitude, longitude);
        else if (MapConfig.mapType.equals("MAP_TYPE_GOOGLE"))
            return new com.google.android.gms.maps.model.LatLng(latitude, longitude);
        return null;
    }

    /**
     * Built when each LocInfo is created, so every instance needs MyApplication.getInstance() to be
     * available at that point.
     */
    public final IconGenerator mIconGenerator = new IconGenerator(MyApplication.getInstance());
}
