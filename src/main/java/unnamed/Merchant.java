package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A merchant (business) of the business square: its name, pictures, rating, address and distance,
 * description, phone, the user's follow status, its photos and its menu buttons.
 */
public class Merchant implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String enterCode;
    public String name;
    public String summary;
    public String desc;
    public String description;
    public String headUrl;
    public String headImageUrl;
    public String logoUrl;
    public String shareImageUrl;
    public String rating;
    public String scoreSize;
    public String address;
    public String distance;
    public String phone;
    public String followStatus;
    public ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    public ArrayList<MenuButton> menus = new ArrayList<MenuButton>();
}
