/*
 * Serializable holder for a public account's profile, status flags and menu buttons, with every
 * attribute kept as a string as received.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.MenuButton;

public class PublicAccountData implements Serializable {
    public static final long serialVersionUID = -6545084393095916957L;
    public String id;
    public String name;
    public String desc;
    public String head_image_url;
    public String upd_time;
    public String category_id;
    public String hasorder;
    public String model;
    public String is_auth;
    public String is_attend;
    public String auto_reply_status;
    public String is_receive;
    public String report_status;
    public String menu_status;
    public String auth_desc;
    /**
     * Starts as an empty list so copy can clear and refill it in place.
     */
    public ArrayList<MenuButton> menus = new ArrayList<MenuButton>();

    public PublicAccountData() {
    }

    /**
     * Overwrites this object with pa's values; category_id, desc-independent auth_desc and other
     * unlisted fields are not copied. menus keeps its own list but shares the MenuButton items.
     */
    public void copy(PublicAccountData pa) {
        this.id = pa.id;
        this.name = pa.name;
        this.desc = pa.desc;
        this.head_image_url = pa.head_image_url;
        this.upd_time = pa.upd_time;
        this.hasorder = pa.hasorder;
        this.model = pa.model;
        this.is_auth = pa.is_auth;
        this.is_attend = pa.is_attend;
        this.is_receive = pa.is_receive;
        this.auto_reply_status = pa.auto_reply_status;
        this.menu_status = pa.menu_status;
        this.report_status = pa.report_status;
        // Because the existing list is cleared and refilled rather than replaced, any code already
        // holding a reference to menus sees the new buttons.
        this.menus.clear();
        this.menus.addAll(pa.menus);
    }
}
