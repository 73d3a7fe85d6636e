/*
 * Holds one personal contact card as string fields that default to empty strings. Equality and
 * hashing look only at the name, phone, fax and email fields, so two cards with different ids,
 * photos, companies or addresses can still count as equal. stringKey concatenates a similar subset
 * into one text key.
 */
package com.ralreno.oncon.data;

public class PersonalContactData {
    public String contactId = "";
    public String uuid = "";
    // 姓名
    public String name = "";
    // 头像
    public String photo = "";
    // 公司名称
    public String company = "";
    // 部门
    public String department = "";
    // 职务
    public String title = "";
    // 手机1
    public String mphone1 = "";
    // 手机2
    public String mphone2 = "";
    // 手机3
    public String mphone3 = "";
    // 单位电话
    public String ofphone = "";
    // 家庭电话
    public String hphone = "";
    // 传真
    public String fax = "";
    // 电子邮箱1
    public String email1 = "";
    // 电子邮箱2
    public String email2 = "";
    // 电子邮箱3
    public String email3 = "";
    // 公司地址
    public String waddress = "";
    // 住宅地址
    public String faddress = "";
    // 办公网址
    public String homepage = "";
    // onconid
    public String onconaccount = "";
    public String account = "";

    public String op = "";

    public PersonalContactData() {
    }

    /**
     * Sets every field except contactId and account, which keep their "" defaults.
     */
    public PersonalContactData(String uuid, String name, String photo,  String company,
                               String department, String title, String mphone1,
                               String mphone2, String mphone3, String ofphone,
                               String hphone, String fax, String email1, String email2,
                               String email3, String waddress, String faddress,
                               String homepage, String onconaccount, String op) {
        super();
        this.uuid = uuid;
        this.name = name;
        this.photo = photo;
        this.company = company;
        this.department = department;
        this.title = title;
        this.mphone1 = mphone1;
        this.mphone2 = mphone2;
        this.mphone3 = mphone3;
        this.ofphone = ofphone;
        this.hphone = hphone;
        this.fax = fax;
        this.email1 = email1;
        this.email2 = email2;
        this.email3 = email3;
        this.waddress = waddress;
        this.faddress = faddress;
        this.homepage = homepage;
        this.onconaccount = onconaccount;
        this.op = op;
    }

    /**
     * Compares the name, the three emails, fax, home phone and the three mobiles with equals, and
     * ofphone null-safely. It returns false whenever o holds null in any of those nine fields,
     * even when this object holds null there too.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof PersonalContactData) {
            PersonalContactData co = (PersonalContactData) o;
            if (co.name == null || co.email1 == null
                    || co.email2 == null || co.email3 == null
                    || co.fax == null || co.hphone == null
                    || co.mphone1 == null || co.mphone2 == null
                    || co.mphone3 == null) {
                return false;
            }
            // The last terms compare mphone3 and ofphone field by field, so every field used by
            // hashCode is also compared here.
            return co.name.equals(name) && co.email1.equals(email1)
                    && co.email2.equals(email2) && co.email3.equals(email3)
                    && co.fax.equals(fax) && co.hphone.equals(hphone)
                    && co.mphone1.equals(mphone1)
                    && co.mphone2.equals(mphone2)
                    && co.mphone3.equals(mphone3)
                    && (co.ofphone == null ? ofphone == null : co.ofphone.equals(ofphone));
        } else {
            return false;
        }
    }


    @Override
    public int hashCode() {
        // Sums the hash codes of name, hphone, mphone1, mphone2, ofphone, the three emails and
        // fax, counting null as 0 and letting the int sum wrap on overflow. mphone3 is left out,
        // so contacts that differ only in mphone3 share a hash while equals still tells them
        // apart.
        return (name == null ? 0 : name.hashCode()) + (hphone == null ? 0 : hphone.hashCode()) + (mphone1 == null ? 0 : mphone1.hashCode())
                + (mphone2 == null ? 0 : mphone2.hashCode()) + (ofphone == null ? 0 : ofphone.hashCode()) + (email1 == null ? 0 : email1.hashCode())
                + (email2 == null ? 0 : email2.hashCode()) + (email3 == null ? 0 : email3.hashCode()) + (fax == null ? 0 : fax.hashCode());
    }

    /**
     * Joins eight fields with no separator, and a null field contributes the text "null"; e.g.
     * name "Ann", mphone1 "123" and the other six fields "" give "Ann123".
     */
    public String stringKey() {
        return name + mphone1 + mphone2 + ofphone + hphone
                + email1 + email2 + email3;
    }
}
