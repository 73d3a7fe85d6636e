/*
 * Holds one customer summary (customer name and id, contact person's name, company and mobile
 * number, and a selection flag) and flattens it into a Parcel and rebuilds it from one, so it can
 * travel in Intents and Bundles.
 */
package com.ralreno.oncon.app.im.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 〈客户概况信息实体类〉
 */
public class CustomerData implements Parcelable {

    /**
     * 客户姓名
     */
    public String customerName;
    /**
     * 客户id
     */
    public int customerId;
    /**
     * 对接人姓名
     */
    public String managerName;
    /**
     * 对接人公司名称
     */
    public String companyName;
    /**
     * 对接人手机号码
     */
    public String mobilenum;

    /**
     * 是否选中
     */
    public boolean select = false;

    public CustomerData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in a fixed order, and the Parcel constructor reads them back in that
        // same order. Adding or reordering a field means changing both places.
        parcel.writeString(customerName);
        parcel.writeInt(customerId);
        parcel.writeString(managerName);
        parcel.writeString(companyName);
        parcel.writeString(mobilenum);
        // The flag is stored as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte counts as true.
        parcel.writeByte((byte) (this.select ? 1 : 0));
    }

    public CustomerData(Parcel in) {
        customerName = in.readString();
        customerId = in.readInt();
        managerName = in.readString();
        companyName = in.readString();
        mobilenum = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<CustomerData> CREATOR = new Creator<CustomerData>() {
        @Override
        public CustomerData createFromParcel(Parcel parcel) {
            return new CustomerData(parcel);
        }

        @Override
        public CustomerData[] newArray(int i) {
            return new CustomerData[i];
        }
    };
}
