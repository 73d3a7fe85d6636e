/*
 * Holds one enterprise's profile, location, advertisement and follow state as public strings;
 * menus starts as an empty list, while enter_advertise_imglist stays null until it is assigned.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.MediaItem;
import unnamed.MenuButton;

public class EnterData implements Serializable{
	public String enter_code;
	public String enter_name;
	public String enter_description;
	public String enter_score;
	public String enter_score_count;
	public String enter_backgroud_img;
	public String enter_address;
	public String enter_phone;
	
	public ArrayList<MenuButton> menus = new ArrayList<MenuButton>();
	public ArrayList<MediaItem> enter_advertise_imglist;
	
	public String enter_location_type;//应用调用位置
	public String enter_location_latitude;//纬度
	public String enter_location_longitude;//经度
	
	public String enter_location_distance;//距离
	
	public String enter_simple_name;
	
	//广告对象
	public String advertise_imgurl;
	public String dvertise_imgid;
	
	public String is_attention;//是否已关注
	
	public String share_url;
}
