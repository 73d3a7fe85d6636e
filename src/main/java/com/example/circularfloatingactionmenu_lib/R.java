package com.example.circularfloatingactionmenu_lib;

public final class R {
    
    public static final class styleable {
        
        public static final int[] FocusImageView = { 0x7f010020, 0x7f010021,
                0x7f010022 };
        
        public static final int FocusImageView_focus_fail_id = 2;
        
        public static final int FocusImageView_focus_focusing_id = 0;
        
        public static final int FocusImageView_focus_success_id = 1;
        
        public static final int[] TempImageView = { 0x7f01003c };
        
        public static final int TempImageView_animat_id = 0;
        
        public static final int[] com_facebook_like_view = { 0x7f01004d,
                0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052 };
        
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        
        public static final int com_facebook_like_view_com_facebook_style = 3;
        
        public static final int[] com_facebook_login_view = { 0x7f010053,
                0x7f010054, 0x7f010055, 0x7f010056 };
        
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        
        public static final int[] com_facebook_profile_picture_view = {
                0x7f010057, 0x7f010058 };
        
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    }
    
    public static final class style {
        
        public static final int ACPLDialog = 0x7f070006;
        
        public static final int AppBaseTheme = 0x7f070004;
        
        public static final int AppTheme = 0x7f070013;
        
        public static final int CheckBoxStyle = 0x7f070015;
        
        public static final int MessengerButton = 0x7f07002b;
        
        public static final int MessengerButtonText = 0x7f070032;
        
        public static final int MessengerButtonText_Blue = 0x7f070033;
        
        public static final int MessengerButtonText_Blue_Large = 0x7f070034;
        
        public static final int MessengerButtonText_Blue_Small = 0x7f070035;
        
        public static final int MessengerButtonText_White = 0x7f070036;
        
        public static final int MessengerButtonText_White_Large = 0x7f070037;
        
        public static final int MessengerButtonText_White_Small = 0x7f070038;
        
        public static final int MessengerButton_Blue = 0x7f07002c;
        
        public static final int MessengerButton_Blue_Large = 0x7f07002d;
        
        public static final int MessengerButton_Blue_Small = 0x7f07002e;
        
        public static final int MessengerButton_White = 0x7f07002f;
        
        public static final int MessengerButton_White_Large = 0x7f070030;
        
        public static final int MessengerButton_White_Small = 0x7f070031;
        
        public static final int Theme_UMDefault = 0x7f070046;
        
        public static final int Theme_UMDialog = 0x7f070047;
        
        public static final int com_facebook_button = 0x7f07005a;
        
        public static final int com_facebook_button_like = 0x7f07005b;
        
        public static final int com_facebook_button_send = 0x7f07005c;
        
        public static final int com_facebook_button_share = 0x7f07005d;
        
        public static final int com_facebook_loginview_default_style = 0x7f07005e;
        
        public static final int com_facebook_loginview_silver_style = 0x7f07005f;
        
        public static final int tooltip_bubble_text = 0x7f0700a4;
        
        public static final int umeng_socialize_action_bar_item_im = 0x7f0701b0;
        
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0701b1;
        
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0701b2;
        
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0701b3;
        
        public static final int umeng_socialize_dialog_animations = 0x7f0701b4;
        
        public static final int umeng_socialize_divider = 0x7f0701b5;
        
        public static final int umeng_socialize_edit_padding = 0x7f0701b6;
        
        public static final int umeng_socialize_list_item = 0x7f0701b7;
        
        public static final int umeng_socialize_popup_dialog = 0x7f0701b8;
        
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0701b9;
        
        public static final int umeng_socialize_shareboard_animation = 0x7f0701ba;
        
        public static final int video_detail_player = 0x7f0701bc;
        
        public static final int video_detail_player_bottom_btn = 0x7f0701bd;
    }
    
    public static final class string {
        
        public static final int Files = 0x7f09069d;
        
        public static final int Image = 0x7f09069e;
        
        public static final int Thumbnail = 0x7f09069f;
        
        public static final int Video = 0x7f090002;
        
        public static final int action_settings = 0x7f0906a2;
        
        public static final int album_enter_select = 0x7f090020;
        
        public static final int album_message = 0x7f0906b2;
        
        public static final int album_phoot_select_all = 0x7f090022;
        
        public static final int album_phoot_unselect_all = 0x7f090023;
        
        public static final int album_photo_select_tip = 0x7f090024;
        
        public static final int album_title = 0x7f090025;
        
        public static final int api_cancel = 0x7f09002e;
        
        public static final int api_ok = 0x7f0906b3;
        
        public static final int app_name = 0x7f09004b;
        
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f0906c8;
        
        public static final int com_facebook_image_download_unknown_error = 0x7f0906c9;
        
        public static final int com_facebook_internet_permission_error_message = 0x7f0906ca;
        
        public static final int com_facebook_internet_permission_error_title = 0x7f0906cb;
        
        public static final int com_facebook_like_button_liked = 0x7f0906cc;
        
        public static final int com_facebook_like_button_not_liked = 0x7f0906cd;
        
        public static final int com_facebook_loading = 0x7f0906ce;
        
        public static final int com_facebook_loginview_cancel_action = 0x7f0906cf;
        
        public static final int com_facebook_loginview_log_in_button = 0x7f0906d0;
        
        public static final int com_facebook_loginview_log_in_button_long = 0x7f0906d1;
        
        public static final int com_facebook_loginview_log_out_action = 0x7f0906d2;
        
        public static final int com_facebook_loginview_log_out_button = 0x7f0906d3;
        
        public static final int com_facebook_loginview_logged_in_as = 0x7f0906d4;
        
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0906d5;
        
        public static final int com_facebook_requesterror_password_changed = 0x7f0906d6;
        
        public static final int com_facebook_requesterror_permissions = 0x7f0906d7;
        
        public static final int com_facebook_requesterror_reconnect = 0x7f0906d8;
        
        public static final int com_facebook_send_button_text = 0x7f0906d9;
        
        public static final int com_facebook_share_button_text = 0x7f0906da;
        
        public static final int com_facebook_tooltip_default = 0x7f0906db;
        
        public static final int common_cut = 0x7f0906dc;
        
        public static final int common_delete = 0x7f0906dd;
        
        public static final int common_edit = 0x7f0906de;
        
        public static final int down_cancal = 0x7f0906f5;
        
        public static final int flickr_content = 0x7f090706;
        
        public static final int flickr_no_client = 0x7f090707;
        
        public static final int flickr_no_content = 0x7f090708;
        
        public static final int flickr_showword = 0x7f090709;
        
        public static final int foursquare_content = 0x7f09070a;
        
        public static final int foursquare_no_client = 0x7f09070b;
        
        public static final int foursquare_showword = 0x7f09070c;
        
        public static final int hello_world = 0x7f09070f;
        
        public static final int kakao_content = 0x7f090732;
        
        public static final int kakao_no_client = 0x7f090733;
        
        public static final int kakao_no_content = 0x7f090734;
        
        public static final int kakao_showword = 0x7f090735;
        
        public static final int line_content = 0x7f09073a;
        
        public static final int line_no_client = 0x7f09073c;
        
        public static final int line_no_content = 0x7f09073d;
        
        public static final int line_showword = 0x7f09073e;
        
        public static final int linkedin_content = 0x7f090740;
        
        public static final int linkedin_no_client = 0x7f090741;
        
        public static final int linkedin_showword = 0x7f090742;
        
        public static final int messenger_send_button_text = 0x7f090754;
        
        public static final int pgcommon_share = 0x7f090773;
        
        public static final int pocket_content = 0x7f090778;
        
        public static final int pocket_no_client = 0x7f090779;
        
        public static final int pocket_showword = 0x7f09077a;
        
        public static final int pull_to_refresh_pull_label = 0x7f0904c4;
        
        public static final int pull_to_refresh_refreshing_label = 0x7f0904c5;
        
        public static final int pull_to_refresh_release_label = 0x7f0904c6;
        
        public static final int pull_to_refresh_tap_label = 0x7f0904c7;
        
        public static final int stopcamera_info = 0x7f09080a;
        
        public static final int stopcamera_message = 0x7f09080b;
        
        public static final int tumblr_content = 0x7f09083c;
        
        public static final int tumblr_no_client = 0x7f09083d;
        
        public static final int tumblr_no_content = 0x7f09083e;
        
        public static final int tumblr_showword = 0x7f09083f;
        
        public static final int umeng_example_home_btn_plus = 0x7f090845;
        
        public static final int umeng_socialize_back = 0x7f090846;
        
        public static final int umeng_socialize_cancel_btn_str = 0x7f090847;
        
        public static final int umeng_socialize_comment = 0x7f090848;
        
        public static final int umeng_socialize_comment_detail = 0x7f090849;
        
        public static final int umeng_socialize_content_hint = 0x7f09084a;
        
        public static final int umeng_socialize_friends = 0x7f09084b;
        
        public static final int umeng_socialize_img_des = 0x7f09084c;
        
        public static final int umeng_socialize_laiwang_default_content = 0x7f09084d;
        
        public static final int umeng_socialize_login = 0x7f09084e;
        
        public static final int umeng_socialize_login_qq = 0x7f09084f;
        
        public static final int umeng_socialize_mail = 0x7f090850;
        
        public static final int umeng_socialize_msg_hor = 0x7f090851;
        
        public static final int umeng_socialize_msg_min = 0x7f090852;
        
        public static final int umeng_socialize_msg_sec = 0x7f090853;
        
        public static final int umeng_socialize_near_At = 0x7f090854;
        
        public static final int umeng_socialize_network_break_alert = 0x7f090855;
        
        public static final int umeng_socialize_send = 0x7f090856;
        
        public static final int umeng_socialize_send_btn_str = 0x7f090857;
        
        public static final int umeng_socialize_share = 0x7f090858;
        
        public static final int umeng_socialize_share_content = 0x7f090859;
        
        public static final int umeng_socialize_sina = 0x7f09085a;
        
        public static final int umeng_socialize_sms = 0x7f09085b;
        
        public static final int umeng_socialize_text_add_custom_platform = 0x7f09085c;
        
        public static final int umeng_socialize_text_alipay_key = 0x7f09085d;
        
        public static final int umeng_socialize_text_authorize = 0x7f09085e;
        
        public static final int umeng_socialize_text_choose_account = 0x7f09085f;
        
        public static final int umeng_socialize_text_comment_hint = 0x7f090860;
        
        public static final int umeng_socialize_text_douban_key = 0x7f090861;
        
        public static final int umeng_socialize_text_evernote_key = 0x7f090862;
        
        public static final int umeng_socialize_text_facebook_key = 0x7f090863;
        
        public static final int umeng_socialize_text_flickr_key = 0x7f090864;
        
        public static final int umeng_socialize_text_foursquare_key = 0x7f090865;
        
        public static final int umeng_socialize_text_friend_list = 0x7f090866;
        
        public static final int umeng_socialize_text_googleplus_key = 0x7f090867;
        
        public static final int umeng_socialize_text_instagram_key = 0x7f090868;
        
        public static final int umeng_socialize_text_kakao_key = 0x7f090869;
        
        public static final int umeng_socialize_text_laiwang_dynamic_key = 0x7f09086a;
        
        public static final int umeng_socialize_text_laiwang_key = 0x7f09086b;
        
        public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f09086c;
        
        public static final int umeng_socialize_text_line_key = 0x7f09086d;
        
        public static final int umeng_socialize_text_linkedin_key = 0x7f09086e;
        
        public static final int umeng_socialize_text_loading_message = 0x7f09086f;
        
        public static final int umeng_socialize_text_login_fail = 0x7f090870;
        
        public static final int umeng_socialize_text_pinterest_key = 0x7f090871;
        
        public static final int umeng_socialize_text_pocket_key = 0x7f090872;
        
        public static final int umeng_socialize_text_qq_key = 0x7f090873;
        
        public static final int umeng_socialize_text_qq_zone_key = 0x7f090874;
        
        public static final int umeng_socialize_text_renren_key = 0x7f090875;
        
        public static final int umeng_socialize_text_sina_key = 0x7f090876;
        
        public static final int umeng_socialize_text_tencent_key = 0x7f090877;
        
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f090878;
        
        public static final int umeng_socialize_text_tencent_no_install = 0x7f090879;
        
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f09087a;
        
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f09087b;
        
        public static final int umeng_socialize_text_tumblr_key = 0x7f09087c;
        
        public static final int umeng_socialize_text_twitter_key = 0x7f09087d;
        
        public static final int umeng_socialize_text_ucenter = 0x7f09087e;
        
        public static final int umeng_socialize_text_unauthorize = 0x7f09087f;
        
        public static final int umeng_socialize_text_visitor = 0x7f090880;
        
        public static final int umeng_socialize_text_waitting = 0x7f090881;
        
        public static final int umeng_socialize_text_waitting_message = 0x7f090882;
        
        public static final int umeng_socialize_text_waitting_qq = 0x7f090883;
        
        public static final int umeng_socialize_text_waitting_qzone = 0x7f090884;
        
        public static final int umeng_socialize_text_waitting_redirect = 0x7f090885;
        
        public static final int umeng_socialize_text_waitting_share = 0x7f090886;
        
        public static final int umeng_socialize_text_waitting_weixin = 0x7f090887;
        
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f090888;
        
        public static final int umeng_socialize_text_waitting_yixin = 0x7f090889;
        
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f09088a;
        
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f09088b;
        
        public static final int umeng_socialize_text_weixin_key = 0x7f09088c;
        
        public static final int umeng_socialize_text_whatsapp_key = 0x7f09088d;
        
        public static final int umeng_socialize_text_ydnote_key = 0x7f09088e;
        
        public static final int umeng_socialize_text_yixin_key = 0x7f09088f;
        
        public static final int umeng_socialize_text_yixincircle_key = 0x7f090890;
        
        public static final int umeng_socialize_tip_blacklist = 0x7f090891;
        
        public static final int umeng_socialize_tip_loginfailed = 0x7f090892;
        
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f090893;
        
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f090894;
        
        public static final int up_cancal = 0x7f090895;
        
        public static final int whatsapp_content = 0x7f0908ce;
        
        public static final int whatsapp_no_client = 0x7f0908cf;
        
        public static final int whatsapp_no_content = 0x7f0908d0;
        
        public static final int whatsapp_showword = 0x7f0908d1;
        
        public static final int ynote_content = 0x7f0908d5;
        
        public static final int ynote_no_client = 0x7f0908d6;
        
        public static final int ynote_no_content = 0x7f0908d7;
        
        public static final int ynote_showword = 0x7f0908d8;
    }
    
    public static final class menu {
        
        public static final int main = 0x7f0e0000;
    }
    
    public static final class layout {
        
        public static final int activity_main = 0x7f030036;
        
        public static final int cameracontainer = 0x7f0300d4;
        
        public static final int com_facebook_activity_layout = 0x7f0300dc;
        
        public static final int com_facebook_login_fragment = 0x7f0300dd;
        
        public static final int com_facebook_tooltip_bubble = 0x7f0300de;
        
        public static final int item_album_grid = 0x7f030158;
        
        public static final int item_album_pager = 0x7f030159;
        
        public static final int messenger_button_send_blue_large = 0x7f03018f;
        
        public static final int messenger_button_send_blue_round = 0x7f030190;
        
        public static final int messenger_button_send_blue_small = 0x7f030191;
        
        public static final int messenger_button_send_white_large = 0x7f030192;
        
        public static final int messenger_button_send_white_round = 0x7f030193;
        
        public static final int messenger_button_send_white_small = 0x7f030194;
        
        public static final int umeng_bak_at_list = 0x7f0301fa;
        
        public static final int umeng_bak_at_list_item = 0x7f0301fb;
        
        public static final int umeng_bak_platform_item_simple = 0x7f0301fc;
        
        public static final int umeng_bak_platform_selector_dialog = 0x7f0301fd;
        
        public static final int umeng_socialize_base_alert_dialog = 0x7f0301fe;
        
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f0301ff;
        
        public static final int umeng_socialize_bind_select_dialog = 0x7f030200;
        
        public static final int umeng_socialize_facebook_login_activity_layout = 0x7f030201;
        
        public static final int umeng_socialize_failed_load_page = 0x7f030202;
        
        public static final int umeng_socialize_full_alert_dialog = 0x7f030203;
        
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f030204;
        
        public static final int umeng_socialize_full_curtain = 0x7f030205;
        
        public static final int umeng_socialize_oauth_dialog = 0x7f030206;
        
        public static final int umeng_socialize_post_share = 0x7f030207;
        
        public static final int umeng_socialize_shareboard_item = 0x7f030208;
        
        public static final int umeng_socialize_simple_spinner_item = 0x7f030209;
        
        public static final int umeng_socialize_titile_bar = 0x7f03020a;
        
        public static final int video_bottom_bar = 0x7f03020f;
    }
    
    public static final class id {
        
        public static final int action_settings = 0x7f0c0a7a;
        
        public static final int automatic = 0x7f0c006c;
        
        public static final int bottom = 0x7f0c0066;
        
        public static final int box_count = 0x7f0c0063;
        
        public static final int btnVideoPlayOrPause = 0x7f0c0905;
        
        public static final int button = 0x7f0c0064;
        
        public static final int cameraView = 0x7f0c04b9;
        
        public static final int center = 0x7f0c0069;
        
        public static final int com_facebook_body_frame = 0x7f0c04d0;
        
        public static final int com_facebook_button_xout = 0x7f0c04d2;
        
        public static final int com_facebook_fragment_container = 0x7f0c04ce;
        
        public static final int com_facebook_login_activity_progress_bar = 0x7f0c04cf;
        
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0c04d4;
        
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0c04d3;
        
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0c04d1;
        
        public static final int display_always = 0x7f0c006d;
        
        public static final int down_ll = 0x7f0c04c2;
        
        public static final int down_tv = 0x7f0c04c3;
        
        public static final int focusImageView = 0x7f0c04bb;
        
        public static final int image = 0x7f0c0386;
        
        public static final int imgThumbnail = 0x7f0c06bf;
        
        public static final int imgcamera = 0x7f0c00b7;
        
        public static final int inline = 0x7f0c0067;
        
        public static final int isselected = 0x7f0c00ba;
        
        public static final int large = 0x7f0c006f;
        
        public static final int left = 0x7f0c006a;
        
        public static final int llVideoDetailPlayerBottom = 0x7f0c0904;
        
        public static final int loading = 0x7f0c06c0;
        
        public static final int messenger_send_button = 0x7f0c0750;
        
        public static final int never_display = 0x7f0c006e;
        
        public static final int normal = 0x7f0c0070;
        
        public static final int open_graph = 0x7f0c0060;
        
        public static final int page = 0x7f0c0061;
        
        public static final int progressBar = 0x7f0c04b8;
        
        public static final int progress_bar_parent = 0x7f0c08db;
        
        public static final int recordInfo = 0x7f0c04bc;
        
        public static final int right = 0x7f0c006b;
        
        public static final int sbVideoDetailPlayer = 0x7f0c0908;
        
        public static final int small = 0x7f0c0071;
        
        public static final int standard = 0x7f0c0065;
        
        public static final int tempImageView = 0x7f0c04ba;
        
        public static final int top = 0x7f0c0068;
        
        public static final int tvVideoPlayRemainTime = 0x7f0c0907;
        
        public static final int tvVideoPlayTime = 0x7f0c0906;
        
        public static final int umeng_socialize_alert_body = 0x7f0c08c7;
        
        public static final int umeng_socialize_alert_button = 0x7f0c08c9;
        
        public static final int umeng_socialize_alert_footer = 0x7f0c08c8;
        
        public static final int umeng_socialize_avatar_imv = 0x7f0c08bd;
        
        public static final int umeng_socialize_bind_cancel = 0x7f0c08d0;
        
        public static final int umeng_socialize_bind_douban = 0x7f0c08ce;
        
        public static final int umeng_socialize_bind_no_tip = 0x7f0c08cf;
        
        public static final int umeng_socialize_bind_qzone = 0x7f0c08ca;
        
        public static final int umeng_socialize_bind_renren = 0x7f0c08cd;
        
        public static final int umeng_socialize_bind_sina = 0x7f0c08cc;
        
        public static final int umeng_socialize_bind_tel = 0x7f0c08cb;
        
        public static final int umeng_socialize_first_area = 0x7f0c08d3;
        
        public static final int umeng_socialize_first_area_title = 0x7f0c08d2;
        
        public static final int umeng_socialize_follow = 0x7f0c08d8;
        
        public static final int umeng_socialize_follow_check = 0x7f0c08d9;
        
        public static final int umeng_socialize_follow_layout = 0x7f0c08df;
        
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0c08d6;
        
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0c08bf;
        
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0c08c1;
        
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0c08c0;
        
        public static final int umeng_socialize_list_fds = 0x7f0c08ba;
        
        public static final int umeng_socialize_list_fds_root = 0x7f0c08bc;
        
        public static final int umeng_socialize_list_progress = 0x7f0c08bb;
        
        public static final int umeng_socialize_list_recently_fds_root = 0x7f0c08b9;
        
        public static final int umeng_socialize_location_ic = 0x7f0c08e1;
        
        public static final int umeng_socialize_location_progressbar = 0x7f0c08e2;
        
        public static final int umeng_socialize_platforms_lv = 0x7f0c08c4;
        
        public static final int umeng_socialize_platforms_lv_second = 0x7f0c08c5;
        
        public static final int umeng_socialize_second_area = 0x7f0c08d5;
        
        public static final int umeng_socialize_second_area_title = 0x7f0c08d4;
        
        public static final int umeng_socialize_share_at = 0x7f0c08e3;
        
        public static final int umeng_socialize_share_bottom_area = 0x7f0c08de;
        
        public static final int umeng_socialize_share_edittext = 0x7f0c08e8;
        
        public static final int umeng_socialize_share_image = 0x7f0c08e4;
        
        public static final int umeng_socialize_share_info = 0x7f0c08c3;
        
        public static final int umeng_socialize_share_location = 0x7f0c08e0;
        
        public static final int umeng_socialize_share_previewImg = 0x7f0c08e5;
        
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0c08e7;
        
        public static final int umeng_socialize_share_previewImg_remove = 0x7f0c08e6;
        
        public static final int umeng_socialize_share_root = 0x7f0c08dc;
        
        public static final int umeng_socialize_share_titlebar = 0x7f0c08dd;
        
        public static final int umeng_socialize_share_word_num = 0x7f0c08e9;
        
        public static final int umeng_socialize_shareboard_image = 0x7f0c08ea;
        
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f0c08eb;
        
        public static final int umeng_socialize_spinner_img = 0x7f0c08ec;
        
        public static final int umeng_socialize_spinner_txt = 0x7f0c08ed;
        
        public static final int umeng_socialize_switcher = 0x7f0c08b8;
        
        public static final int umeng_socialize_text_view = 0x7f0c08be;
        
        public static final int umeng_socialize_tipinfo = 0x7f0c08c6;
        
        public static final int umeng_socialize_title = 0x7f0c08c2;
        
        public static final int umeng_socialize_title_bar_leftBt = 0x7f0c08ee;
        
        public static final int umeng_socialize_title_bar_middleTv = 0x7f0c08ef;
        
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f0c08f0;
        
        public static final int umeng_socialize_title_bar_rightBt = 0x7f0c08f3;
        
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0c08f4;
        
        public static final int umeng_socialize_title_middle_left = 0x7f0c08f1;
        
        public static final int umeng_socialize_title_middle_right = 0x7f0c08f2;
        
        public static final int umeng_socialize_titlebar = 0x7f0c08d7;
        
        public static final int umeng_xp_ScrollView = 0x7f0c08d1;
        
        public static final int unknown = 0x7f0c0062;
        
        public static final int up_image = 0x7f0c04c0;
        
        public static final int up_ll = 0x7f0c04bf;
        
        public static final int up_tv = 0x7f0c04c1;
        
        public static final int videoPlayerView = 0x7f0c0903;
        
        public static final int videoicon = 0x7f0c00b9;
        
        public static final int waterMark = 0x7f0c04bd;
        
        public static final int webView = 0x7f0c08da;
        
        public static final int zoomSeekBar = 0x7f0c04be;
    }
    
    public static final class drawable {
        
        public static final int albumset_preselected = 0x7f020007;
        
        public static final int albumset_selected = 0x7f020008;
        
        public static final int btn_play_vedio = 0x7f0200ba;
        
        public static final int btn_play_vedio_b = 0x7f0200bb;
        
        public static final int button_action_dark = 0x7f0200ee;
        
        public static final int button_action_dark_selector = 0x7f0200ef;
        
        public static final int button_action_dark_touch = 0x7f0200f0;
        
        public static final int button_sub_action = 0x7f020104;
        
        public static final int button_sub_action_dark = 0x7f020105;
        
        public static final int button_sub_action_dark_selector = 0x7f020106;
        
        public static final int button_sub_action_dark_touch = 0x7f020107;
        
        public static final int button_sub_action_selector = 0x7f020108;
        
        public static final int button_sub_action_touch = 0x7f020109;
        
        public static final int com_facebook_button_background = 0x7f020130;
        
        public static final int com_facebook_button_icon = 0x7f020131;
        
        public static final int com_facebook_button_like_background = 0x7f020132;
        
        public static final int com_facebook_button_like_icon_selected = 0x7f020133;
        
        public static final int com_facebook_button_login_silver_background = 0x7f020134;
        
        public static final int com_facebook_button_send_background = 0x7f020135;
        
        public static final int com_facebook_button_send_icon = 0x7f020136;
        
        public static final int com_facebook_close = 0x7f020137;
        
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020138;
        
        public static final int com_facebook_profile_picture_blank_square = 0x7f020139;
        
        public static final int com_facebook_tooltip_black_background = 0x7f02013a;
        
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f02013b;
        
        public static final int com_facebook_tooltip_black_topnub = 0x7f02013c;
        
        public static final int com_facebook_tooltip_black_xout = 0x7f02013d;
        
        public static final int com_facebook_tooltip_blue_background = 0x7f02013e;
        
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f02013f;
        
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020140;
        
        public static final int com_facebook_tooltip_blue_xout = 0x7f020141;
        
        public static final int fc_no_select_image = 0x7f0201c5;
        
        public static final int fc_select_image = 0x7f0201c7;
        
        public static final int focus_focus_failed = 0x7f0201e1;
        
        public static final int focus_focused = 0x7f0201e2;
        
        public static final int focus_focusing = 0x7f0201e3;
        
        public static final int gg_ic_video_play = 0x7f0201eb;
        
        public static final int gg_ic_video_play_on = 0x7f0201ec;
        
        public static final int ic_error = 0x7f020269;
        
        public static final int ic_launcher = 0x7f020278;
        
        public static final int ic_stub = 0x7f0202a9;
        
        public static final int icon_rec = 0x7f0202cd;
        
        public static final int icon_video = 0x7f0202d8;
        
        public static final int messenger_bubble_large_blue = 0x7f02033f;
        
        public static final int messenger_bubble_large_white = 0x7f020340;
        
        public static final int messenger_bubble_small_blue = 0x7f020341;
        
        public static final int messenger_bubble_small_white = 0x7f020342;
        
        public static final int messenger_button_blue_bg_round = 0x7f020343;
        
        public static final int messenger_button_blue_bg_selector = 0x7f020344;
        
        public static final int messenger_button_send_round_shadow = 0x7f020345;
        
        public static final int messenger_button_white_bg_round = 0x7f020346;
        
        public static final int messenger_button_white_bg_selector = 0x7f020347;
        
        public static final int picture_setting_album_checkbox = 0x7f0203af;
        
        public static final int progressbar_bg = 0x7f0203be;
        
        public static final int progressbar_thumb_record_mix = 0x7f0203c0;
        
        public static final int thumb_guide_tips_new = 0x7f02046a;
        
        public static final int umeng_socialize_action_back = 0x7f02047f;
        
        public static final int umeng_socialize_action_back_normal = 0x7f020480;
        
        public static final int umeng_socialize_action_back_selected = 0x7f020481;
        
        public static final int umeng_socialize_alipay = 0x7f020482;
        
        public static final int umeng_socialize_at_button = 0x7f020483;
        
        public static final int umeng_socialize_at_normal = 0x7f020484;
        
        public static final int umeng_socialize_at_selected = 0x7f020485;
        
        public static final int umeng_socialize_bind_bg = 0x7f020486;
        
        public static final int umeng_socialize_button_blue = 0x7f020487;
        
        public static final int umeng_socialize_button_grey = 0x7f020488;
        
        public static final int umeng_socialize_button_grey_blue = 0x7f020489;
        
        public static final int umeng_socialize_button_login = 0x7f02048a;
        
        public static final int umeng_socialize_button_login_normal = 0x7f02048b;
        
        public static final int umeng_socialize_button_login_pressed = 0x7f02048c;
        
        public static final int umeng_socialize_button_red = 0x7f02048d;
        
        public static final int umeng_socialize_button_red_blue = 0x7f02048e;
        
        public static final int umeng_socialize_button_white = 0x7f02048f;
        
        public static final int umeng_socialize_button_white_blue = 0x7f020490;
        
        public static final int umeng_socialize_default_avatar = 0x7f020491;
        
        public static final int umeng_socialize_douban_off = 0x7f020492;
        
        public static final int umeng_socialize_douban_on = 0x7f020493;
        
        public static final int umeng_socialize_evernote = 0x7f020494;
        
        public static final int umeng_socialize_evernote_gray = 0x7f020495;
        
        public static final int umeng_socialize_facebook = 0x7f020496;
        
        public static final int umeng_socialize_facebook_close = 0x7f020497;
        
        public static final int umeng_socialize_facebook_off = 0x7f020498;
        
        public static final int umeng_socialize_fetch_image = 0x7f020499;
        
        public static final int umeng_socialize_flickr = 0x7f02049a;
        
        public static final int umeng_socialize_flickr_gray = 0x7f02049b;
        
        public static final int umeng_socialize_follow_check = 0x7f02049c;
        
        public static final int umeng_socialize_follow_off = 0x7f02049d;
        
        public static final int umeng_socialize_follow_on = 0x7f02049e;
        
        public static final int umeng_socialize_foursquare = 0x7f02049f;
        
        public static final int umeng_socialize_foursquare_gray = 0x7f0204a0;
        
        public static final int umeng_socialize_gmail_off = 0x7f0204a1;
        
        public static final int umeng_socialize_gmail_on = 0x7f0204a2;
        
        public static final int umeng_socialize_google = 0x7f0204a3;
        
        public static final int umeng_socialize_instagram_off = 0x7f0204a4;
        
        public static final int umeng_socialize_instagram_on = 0x7f0204a5;
        
        public static final int umeng_socialize_kakao = 0x7f0204a6;
        
        public static final int umeng_socialize_kakao_gray = 0x7f0204a7;
        
        public static final int umeng_socialize_laiwang = 0x7f0204a8;
        
        public static final int umeng_socialize_laiwang_dynamic = 0x7f0204a9;
        
        public static final int umeng_socialize_laiwang_dynamic_gray = 0x7f0204aa;
        
        public static final int umeng_socialize_laiwang_gray = 0x7f0204ab;
        
        public static final int umeng_socialize_light_bar_bg = 0x7f0204ac;
        
        public static final int umeng_socialize_light_bar_bg_pad = 0x7f0204ad;
        
        public static final int umeng_socialize_line = 0x7f0204ae;
        
        public static final int umeng_socialize_line_gray = 0x7f0204af;
        
        public static final int umeng_socialize_linkedin = 0x7f0204b0;
        
        public static final int umeng_socialize_linkedin_gray = 0x7f0204b1;
        
        public static final int umeng_socialize_location_ic = 0x7f0204b2;
        
        public static final int umeng_socialize_location_off = 0x7f0204b3;
        
        public static final int umeng_socialize_location_on = 0x7f0204b4;
        
        public static final int umeng_socialize_nav_bar_bg = 0x7f0204b5;
        
        public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0204b6;
        
        public static final int umeng_socialize_oauth_check = 0x7f0204b7;
        
        public static final int umeng_socialize_oauth_check_off = 0x7f0204b8;
        
        public static final int umeng_socialize_oauth_check_on = 0x7f0204b9;
        
        public static final int umeng_socialize_pinterest = 0x7f0204ba;
        
        public static final int umeng_socialize_pinterest_gray = 0x7f0204bb;
        
        public static final int umeng_socialize_pocket = 0x7f0204bc;
        
        public static final int umeng_socialize_pocket_gray = 0x7f0204bd;
        
        public static final int umeng_socialize_qq_off = 0x7f0204be;
        
        public static final int umeng_socialize_qq_on = 0x7f0204bf;
        
        public static final int umeng_socialize_qzone_off = 0x7f0204c0;
        
        public static final int umeng_socialize_qzone_on = 0x7f0204c1;
        
        public static final int umeng_socialize_refersh = 0x7f0204c2;
        
        public static final int umeng_socialize_renren_off = 0x7f0204c3;
        
        public static final int umeng_socialize_renren_on = 0x7f0204c4;
        
        public static final int umeng_socialize_search_icon = 0x7f0204c5;
        
        public static final int umeng_socialize_shape_solid_black = 0x7f0204c6;
        
        public static final int umeng_socialize_shape_solid_grey = 0x7f0204c7;
        
        public static final int umeng_socialize_share_music = 0x7f0204c8;
        
        public static final int umeng_socialize_share_pic = 0x7f0204c9;
        
        public static final int umeng_socialize_share_to_button = 0x7f0204ca;
        
        public static final int umeng_socialize_share_transparent_corner = 0x7f0204cb;
        
        public static final int umeng_socialize_share_video = 0x7f0204cc;
        
        public static final int umeng_socialize_shareboard_item_background = 0x7f0204cd;
        
        public static final int umeng_socialize_sidebar_normal = 0x7f0204ce;
        
        public static final int umeng_socialize_sidebar_selected = 0x7f0204cf;
        
        public static final int umeng_socialize_sidebar_selector = 0x7f0204d0;
        
        public static final int umeng_socialize_sina_off = 0x7f0204d1;
        
        public static final int umeng_socialize_sina_on = 0x7f0204d2;
        
        public static final int umeng_socialize_sms_off = 0x7f0204d3;
        
        public static final int umeng_socialize_sms_on = 0x7f0204d4;
        
        public static final int umeng_socialize_title_back_bt = 0x7f0204d5;
        
        public static final int umeng_socialize_title_back_bt_normal = 0x7f0204d6;
        
        public static final int umeng_socialize_title_back_bt_selected = 0x7f0204d7;
        
        public static final int umeng_socialize_title_right_bt = 0x7f0204d8;
        
        public static final int umeng_socialize_title_right_bt_normal = 0x7f0204d9;
        
        public static final int umeng_socialize_title_right_bt_selected = 0x7f0204da;
        
        public static final int umeng_socialize_title_tab_button_left = 0x7f0204db;
        
        public static final int umeng_socialize_title_tab_button_right = 0x7f0204dc;
        
        public static final int umeng_socialize_title_tab_left_normal = 0x7f0204dd;
        
        public static final int umeng_socialize_title_tab_left_pressed = 0x7f0204de;
        
        public static final int umeng_socialize_title_tab_right_normal = 0x7f0204df;
        
        public static final int umeng_socialize_title_tab_right_pressed = 0x7f0204e0;
        
        public static final int umeng_socialize_tumblr = 0x7f0204e1;
        
        public static final int umeng_socialize_tumblr_gray = 0x7f0204e2;
        
        public static final int umeng_socialize_twitter = 0x7f0204e3;
        
        public static final int umeng_socialize_tx_off = 0x7f0204e4;
        
        public static final int umeng_socialize_tx_on = 0x7f0204e5;
        
        public static final int umeng_socialize_wechat = 0x7f0204e6;
        
        public static final int umeng_socialize_wechat_gray = 0x7f0204e7;
        
        public static final int umeng_socialize_whatsapp = 0x7f0204e8;
        
        public static final int umeng_socialize_whatsapp_gray = 0x7f0204e9;
        
        public static final int umeng_socialize_window_shadow_pad = 0x7f0204ea;
        
        public static final int umeng_socialize_wxcircle = 0x7f0204eb;
        
        public static final int umeng_socialize_wxcircle_gray = 0x7f0204ec;
        
        public static final int umeng_socialize_x_button = 0x7f0204ed;
        
        public static final int umeng_socialize_yixin = 0x7f0204ee;
        
        public static final int umeng_socialize_yixin_circle = 0x7f0204ef;
        
        public static final int umeng_socialize_yixin_circle_gray = 0x7f0204f0;
        
        public static final int umeng_socialize_yixin_gray = 0x7f0204f1;
        
        public static final int umeng_socialize_ynote = 0x7f0204f2;
        
        public static final int umeng_socialize_ynote_gray = 0x7f0204f3;
        
        public static final int up_move = 0x7f0204f4;
        
        public static final int video_detail_player_pause = 0x7f0204fa;
        
        public static final int video_detail_player_start = 0x7f0204fb;
        
        public static final int video_pause_bg = 0x7f0204fc;
        
        public static final int video_player_bg = 0x7f0204fd;
    }
    
    public static final class dimen {
        
        public static final int action_button_content_margin;
        
        public static final int action_button_margin;
        
        public static final int action_button_size;
        
        public static final int action_menu_radius;
        
        public static final int activity_horizontal_margin = 0x7f060000;
        
        public static final int activity_vertical_margin = 0x7f060005;
        
        public static final int album_header_bar_height = 0x7f060006;
        
        public static final int album_header_btn_width = 0x7f060007;
        
        public static final int album_rooter_bar_height = 0x7f060008;
        
        public static final int album_rooter_bar_text_size = 0x7f060009;
        
        public static final int alphabet_size = 0x7f06000a;
        
        public static final int bottom_bar_height = 0x7f060018;
        
        public static final int com_facebook_likeboxcountview_border_radius = 0x7f060019;
        
        public static final int com_facebook_likeboxcountview_border_width = 0x7f06001a;
        
        public static final int com_facebook_likeboxcountview_caret_height = 0x7f06001b;
        
        public static final int com_facebook_likeboxcountview_caret_width = 0x7f06001c;
        
        public static final int com_facebook_likeboxcountview_text_padding = 0x7f06001d;
        
        public static final int com_facebook_likeboxcountview_text_size = 0x7f06001e;
        
        public static final int com_facebook_likeview_edge_padding = 0x7f06001f;
        
        public static final int com_facebook_likeview_internal_padding = 0x7f060020;
        
        public static final int com_facebook_likeview_text_size = 0x7f060021;
        
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f060022;
        
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f060023;
        
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f060024;
        
        public static final int com_facebook_share_button_compound_drawable_padding = 0x7f060025;
        
        public static final int com_facebook_share_button_padding_bottom = 0x7f060026;
        
        public static final int com_facebook_share_button_padding_left = 0x7f060027;
        
        public static final int com_facebook_share_button_padding_right = 0x7f060028;
        
        public static final int com_facebook_share_button_padding_top = 0x7f060029;
        
        public static final int com_facebook_share_button_text_size = 0x7f06002a;
        
        public static final int com_facebook_tooltip_horizontal_padding = 0x7f06002b;
        
        public static final int shutter_bottom_size = 0x7f060080;
        
        public static final int sub_action_button_content_margin;
        
        public static final int sub_action_button_size;
        
        public static final int thumbnail_imageview_size = 0x7f060083;
        
        public static final int title_view_left_back_padding_left = 0x7f060085;
        
        public static final int title_view_left_back_padding_right = 0x7f060086;
        
        public static final int top_menu_bar_height = 0x7f060088;
        
        public static final int umeng_socialize_pad_window_height = 0x7f060089;
        
        public static final int umeng_socialize_pad_window_width = 0x7f06008a;
        
        public static final int video_bottom_bar_height = 0x7f06008b;
        
        public static final int videodetails_textsize_time = 0x7f060090;
        
        static {
            action_button_content_margin = 0x7f060001;
            action_button_margin = 0x7f060002;
            action_button_size = 0x7f060003;
            action_menu_radius = 0x7f060004;
            sub_action_button_content_margin = 0x7f060081;
            sub_action_button_size = 0x7f060082;
        }
    }
    
    public static final class color {
        
        public static final int album_item_bg = 0x7f0b0004;
        
        public static final int com_facebook_blue = 0x7f0b0026;
        
        public static final int com_facebook_button_background_color = 0x7f0b0027;
        
        public static final int com_facebook_button_background_color_disabled = 0x7f0b0028;
        
        public static final int com_facebook_button_background_color_pressed = 0x7f0b0029;
        
        public static final int com_facebook_button_like_background_color_selected = 0x7f0b002a;
        
        public static final int com_facebook_button_login_silver_background_color = 0x7f0b002b;
        
        public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0b002c;
        
        public static final int com_facebook_button_send_background_color = 0x7f0b002d;
        
        public static final int com_facebook_button_send_background_color_pressed = 0x7f0b002e;
        
        public static final int com_facebook_likeboxcountview_border_color = 0x7f0b002f;
        
        public static final int com_facebook_likeboxcountview_text_color = 0x7f0b0030;
        
        public static final int com_facebook_likeview_text_color = 0x7f0b0031;
        
        public static final int com_facebook_share_button_text_color = 0x7f0b0032;
        
        public static final int common_text_yellow = 0x7f0b0034;
        
        public static final int common_title_bg = 0x7f0b0035;
        
        public static final int common_title_text = 0x7f0b0036;
        
        public static final int main_menu_bg = 0x7f0b0079;
        
        public static final int primary_title_text_color = 0x7f0b0087;
        
        public static final int umeng_socialize_color_group = 0x7f0b00b0;
        
        public static final int umeng_socialize_comments_bg = 0x7f0b00b1;
        
        public static final int umeng_socialize_divider = 0x7f0b00b2;
        
        public static final int umeng_socialize_edit_bg = 0x7f0b00b3;
        
        public static final int umeng_socialize_grid_divider_line = 0x7f0b00b4;
        
        public static final int umeng_socialize_list_item_bgcolor = 0x7f0b00b5;
        
        public static final int umeng_socialize_list_item_textcolor = 0x7f0b00b6;
        
        public static final int umeng_socialize_text_friends_list = 0x7f0b00b7;
        
        public static final int umeng_socialize_text_share_content = 0x7f0b00b8;
        
        public static final int umeng_socialize_text_time = 0x7f0b00b9;
        
        public static final int umeng_socialize_text_title = 0x7f0b00ba;
        
        public static final int umeng_socialize_text_ucenter = 0x7f0b00bb;
        
        public static final int umeng_socialize_ucenter_bg = 0x7f0b00bc;
        
        public static final int video_playter_bg = 0x7f0b00be;
    }
    
    public static final class attr {
        
        public static final int animat_id = 0x7f01003c;
        
        public static final int com_facebook_auxiliary_view_position = 0x7f010051;
        
        public static final int com_facebook_confirm_logout = 0x7f010053;
        
        public static final int com_facebook_foreground_color = 0x7f01004d;
        
        public static final int com_facebook_horizontal_alignment = 0x7f010052;
        
        public static final int com_facebook_is_cropped = 0x7f010058;
        
        public static final int com_facebook_login_text = 0x7f010054;
        
        public static final int com_facebook_logout_text = 0x7f010055;
        
        public static final int com_facebook_object_id = 0x7f01004e;
        
        public static final int com_facebook_object_type = 0x7f01004f;
        
        public static final int com_facebook_preset_size = 0x7f010057;
        
        public static final int com_facebook_style = 0x7f010050;
        
        public static final int com_facebook_tooltip_mode = 0x7f010056;
        
        public static final int focus_fail_id = 0x7f010022;
        
        public static final int focus_focusing_id = 0x7f010020;
        
        public static final int focus_success_id = 0x7f010021;
    }
    
    public static final class anim {
        
        public static final int focusview_show = 0x7f040000;
        
        public static final int tempview_show = 0x7f04001e;
        
        public static final int umeng_socialize_fade_in = 0x7f04001f;
        
        public static final int umeng_socialize_fade_out = 0x7f040020;
        
        public static final int umeng_socialize_shareboard_animation_in = 0x7f040021;
        
        public static final int umeng_socialize_shareboard_animation_out = 0x7f040022;
        
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040023;
        
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040024;
    }
}
