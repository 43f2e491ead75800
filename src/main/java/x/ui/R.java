package x.ui;

public final class R {
    public static final class anim {
        public static final int fadein = 2130968576;
        public static final int fadeout = 2130968577;
        public static final int shake = 2130968578;
        public static final int slide_down_in = 2130968579;
        public static final int slide_down_out = 2130968580;
        public static final int slide_left_in = 2130968581;
        public static final int slide_left_out = 2130968582;
        public static final int slide_right_in = 2130968583;
        public static final int slide_right_out = 2130968584;
        public static final int slide_up_in = 2130968585;
        public static final int slide_up_out = 2130968586;
        public static final int standard = 2130968587;
    }

    public static final class attr {
        public static final int allowOverScroll = 2130771975;
        public static final int backgroundScrollSpeed = 2130771998;
        public static final int childSpacing = 2130771990;
        public static final int color = 2130771968;
        public static final int dial = 2130771970;
        public static final int fillWidth = 2130771978;
        public static final int font = 2130771988;
        public static final int gravity = 2130771985;
        public static final int groupName = 2130771976;
        public static final int hand_hour = 2130771971;
        public static final int hand_minute = 2130771972;
        public static final int headerBackgroundColor = 2130771982;
        public static final int label = 2130771983;
        public static final int labelIcon = 2130771984;
        public static final int layout_gravity = 2130771997;
        public static final int layout_marginBottom = 2130771994;
        public static final int layout_marginLeft = 2130771995;
        public static final int layout_marginRight = 2130771996;
        public static final int layout_marginTop = 2130771993;
        public static final int layout_x = 2130771991;
        public static final int layout_y = 2130771992;
        public static final int onButtonClick = 2130771987;
        public static final int onClick = 2130771986;
        public static final int opacity = 2130771977;
        public static final int scrollMode = 2130771979;
        public static final int scroll_direction = 2130772000;
        public static final int scroll_speed = 2130771999;
        public static final int state = 2130771969;
        public static final int subTextColor = 2130771981;
        public static final int targetContainer = 2130771974;
        public static final int textColor = 2130771980;
        public static final int text_transform = 2130771989;
        public static final int time = 2130771973;
    }

    public static final class color {
        public static final int black = 2131165190;
        public static final int blue = 2131165187;
        public static final int green = 2131165186;
        public static final int grey = 2131165191;
        public static final int red = 2131165185;
        public static final int white = 2131165189;
        public static final int xui_button_group_bg_selected = 2131165184;
        public static final int yellow = 2131165188;
    }

    public static final class dimen {
        public static final int titlebar_size = 2131230721;
        public static final int titlebar_title_size = 2131230720;
        public static final int xuiswitchview_corner_radius = 2131230725;
        public static final int xuiswitchview_height = 2131230723;
        public static final int xuiswitchview_text_size = 2131230724;
        public static final int xuiswitchview_width = 2131230722;
    }

    public static final class drawable {
        public static final int balloon_overlay_bg_selector = 2130837507;
        public static final int balloon_overlay_focused = 2130837509;
        public static final int balloon_overlay_unfocused = 2130837510;
        public static final int button_group_all = 2130837521;
        public static final int button_group_all_faux = 2130837522;
        public static final int button_group_bottom = 2130837523;
        public static final int button_group_middle = 2130837524;
        public static final int button_group_text = 2130837525;
        public static final int button_group_top = 2130837526;
        public static final int clock_dial = 2130837542;
        public static final int clock_hand_hour = 2130837543;
        public static final int clock_hand_minute = 2130837544;
        public static final int close = 2130837545;
        public static final int icon = 2130837566;
        public static final int ic_pulltorefresh_arrow = 2130837565;
        public static final int image_loading_1 = 2130837568;
        public static final int image_loading_2 = 2130837569;
        public static final int image_loading_3 = 2130837570;
        public static final int image_loading_4 = 2130837571;
        public static final int image_loading_5 = 2130837572;
        public static final int image_loading_6 = 2130837573;
        public static final int image_loading_7 = 2130837574;
        public static final int image_loading_8 = 2130837575;
        public static final int map_pin = 2130837577;
        public static final int pull_arrow = 2130837601;
        public static final int tick = 2130837636;
        public static final int tick_off = 2130837637;
        public static final int transparent = 2130837646;
        public static final int xui_checkbox_drawable = 2130837652;
        public static final int xui_switch_drawable = 2130837653;
        public static final int xui_switch_drawable_on = 2130837654;
        public static final int xui_tabbar_bg = 2130837655;
        public static final int xui_tabbar_bg_drawable = 2130837656;
        public static final int xui_titlebar_bg = 2130837657;
        public static final int xui_titlebar_bg_drawable = 2130837658;
    }

    public static final class id {
        public static final int backward = 2131099667;
        public static final int balloon_inner_layout = 2131099668;
        public static final int balloon_item_snippet = 2131099684;
        public static final int balloon_item_title = 2131099683;
        public static final int balloon_main_layout = 2131099682;
        public static final int both = 2131099650;
        public static final int bottom = 2131099664;
        public static final int camel_case = 2131099661;
        public static final int capitalize = 2131099660;
        public static final int center = 2131099655;
        public static final int center_horizontal = 2131099663;
        public static final int center_vertical = 2131099662;
        public static final int container = 2131099849;
        public static final int forward = 2131099666;
        public static final int group_label = 2131099853;
        public static final int header = 2131099817;
        public static final int icon = 2131099850;
        public static final int input_container = 2131099852;
        public static final int items = 2131099854;
        public static final int label = 2131099851;
        public static final int left = 2131099654;
        public static final int lowercase = 2131099659;
        public static final int none = 2131099653;
        public static final int normal = 2131099657;
        public static final int off = 2131099649;
        public static final int on = 2131099648;
        public static final int pull_to_refresh_image = 2131099818;
        public static final int pull_to_refresh_progress = 2131099760;
        public static final int pull_to_refresh_text = 2131099819;
        public static final int pull_to_refresh_updated_at = 2131099820;
        public static final int right = 2131099656;
        public static final int smooth = 2131099651;
        public static final int step = 2131099652;
        public static final int tabContainer = 2131099858;
        public static final int tabIcon = 2131099860;
        public static final int tabInsides = 2131099859;
        public static final int tabText = 2131099861;
        public static final int top = 2131099665;
        public static final int titlebar_buttons_left = 2131099855;
        public static final int titlebar_buttons_right = 2131099856;
        public static final int titlebar_label = 2131099857;
        public static final int uppercase = 2131099658;
    }

    public static final class layout {
        public static final int balloon_overlay = 2130903045;
        public static final int header = 2130903063;
        public static final int pull_to_refresh_header = 2130903078;
        public static final int xui_menu_button = 2130903094;
        public static final int xui_menu_button_group = 2130903095;
        public static final int xui_titlebar = 2130903096;
        public static final int xuitab = 2130903097;
    }

    public static final class raw {
        public static final int actions_pop = 2131034112;
        public static final int pop = 2131034114;
        public static final int psst1 = 2131034115;
        public static final int psst2 = 2131034116;
        public static final int quick_actions_bg = 2131034117;
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int pull_to_refresh_pull_label = 2131296257;
        public static final int pull_to_refresh_refreshing_label = 2131296259;
        public static final int pull_to_refresh_release_label = 2131296258;
        public static final int pull_to_refresh_tap_label = 2131296260;
    }

    public static final class style {
        public static final int no_frame = 2131361794;
        public static final int no_window = 2131361795;
        public static final int no_window_title = 2131361796;
        public static final int tab_text = 2131361793;
        public static final int titlebar_label = 2131361792;
        public static final int transparent_dialog = 2131361797;
    }

    public static final class styleable {
        public static final int PullToRefreshListView_headerBackgroundColor = 2;
        public static final int PullToRefreshListView_subTextColor = 1;
        public static final int PullToRefreshListView_textColor = 0;
        public static final int XUIAbsoluteLayout_Layout_layout_gravity = 6;
        public static final int XUIAbsoluteLayout_Layout_layout_marginBottom = 3;
        public static final int XUIAbsoluteLayout_Layout_layout_marginLeft = 4;
        public static final int XUIAbsoluteLayout_Layout_layout_marginRight = 5;
        public static final int XUIAbsoluteLayout_Layout_layout_marginTop = 2;
        public static final int XUIAbsoluteLayout_Layout_layout_x = 0;
        public static final int XUIAbsoluteLayout_Layout_layout_y = 1;
        public static final int XUIAnalogClock_dial = 0;
        public static final int XUIAnalogClock_hand_hour = 1;
        public static final int XUIAnalogClock_hand_minute = 2;
        public static final int XUIAnalogClock_time = 3;
        public static final int XUIButtonList_onButtonClick = 0;
        public static final int XUIHorizontalScrollView_fillWidth = 0;
        public static final int XUIHorizontalScrollView_scrollMode = 1;
        public static final int XUIImageView_opacity = 0;
        public static final int XUILinearLayout_childSpacing = 0;
        public static final int XUIMenuButtonGroup_groupName = 0;
        public static final int XUIParallexView_Layout_scroll_direction = 1;
        public static final int XUIParallexView_Layout_scroll_speed = 0;
        public static final int XUIParallexView_backgroundScrollSpeed = 0;
        public static final int XUIScrollView_allowOverScroll = 0;
        public static final int XUISwitchView_color = 0;
        public static final int XUISwitchView_state = 1;
        public static final int XUITabHost_targetContainer = 0;
        public static final int XUITextView_font = 0;
        public static final int XUITextView_text_transform = 1;
        public static final int XUITitleBar_gravity = 2;
        public static final int XUITitleBar_label = 0;
        public static final int XUITitleBar_labelIcon = 1;
        public static final int XUITitleButton_onClick = 0;
        public static final int[] PullToRefreshListView = new int[]{2130771980, 2130771981, 2130771982};
        public static final int[] XUIAbsoluteLayout_Layout = new int[]{2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
        public static final int[] XUIAnalogClock = new int[]{2130771970, 2130771971, 2130771972, 2130771973};
        public static final int[] XUIButtonList = new int[]{2130771987};
        public static final int[] XUIHorizontalScrollView = new int[]{2130771978, 2130771979};
        public static final int[] XUIImageView = new int[]{2130771977};
        public static final int[] XUILinearLayout = new int[]{2130771990};
        public static final int[] XUIMenuButtonGroup = new int[]{2130771976};
        public static final int[] XUIParallexView = new int[]{2130771998};
        public static final int[] XUIParallexView_Layout = new int[]{2130771999, 2130772000};
        public static final int[] XUIScrollView = new int[]{2130771975};
        public static final int[] XUISwitchView = new int[]{2130771968, 2130771969};
        public static final int[] XUITabHost = new int[]{2130771974};
        public static final int[] XUITextView = new int[]{2130771988, 2130771989};
        public static final int[] XUITitleBar = new int[]{2130771983, 2130771984, 2130771985};
        public static final int[] XUITitleButton = new int[]{2130771986};
    }
}
