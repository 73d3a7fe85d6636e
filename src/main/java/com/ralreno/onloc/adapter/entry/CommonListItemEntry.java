/*
 * Serializable holder of display data for one list row: icon and background resource ids, an
 * optional bitmap, several texts and tag values. The title, info, right-text, tag-number and
 * special-tag getters pass the stored field through StringUtil.repNull instead of returning it
 * directly. getCompany_name and the Integer, int and Bitmap getters return their fields as stored.
 * It has no behaviour beyond getters and setters.
 */
package com.ralreno.onloc.adapter.entry;

import android.graphics.Bitmap;

import com.ralreno.onloc.common.util.StringUtil;

import java.io.Serializable;

public class CommonListItemEntry implements Serializable{
    /**
     * With an explicit serialVersionUID, Java serialization does not derive the id from the class
     * shape, so adding fields does not by itself change the id.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Integer rather than int, so an icon or background id that was never set stays null instead
     * of 0.
     */
    private Integer iconResId;
    private Integer bgResId;
    private String title;
    private String info;
    private String rightText;
    private Bitmap bitmap;
    private String tagNumber; 
    private int tagId;
    private String company_name;
    private String specialTag;
    
    
    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return StringUtil.repNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getInfo() {
        return StringUtil.repNull(info);
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRightText() {
        return StringUtil.repNull(rightText);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTagNumber() {
        return StringUtil.repNull(tagNumber);
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public Integer getBgResId() {
        return bgResId;
    }

    public void setBgResId(Integer bgResId) {
        this.bgResId = bgResId;
    }

    public String getSpecialTag() {
        return StringUtil.repNull(specialTag);
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }

    
}
