package com.facebook.ads;

public final class R {

	public static final class styleable {
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] AdsAttrs = { 2130772045, 2130772046, 2130772047 };

		public static final int[] FontFamily = { 2130772249, 2130772250, 2130772251, 2130772252,
				2130772253, 2130772254 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;

		public static final int[] FontFamilyFont = { 2130772255, 2130772256, 2130772257 };
		public static final int FontFamilyFont_font = 1;
		public static final int FontFamilyFont_fontStyle = 0;
		public static final int FontFamilyFont_fontWeight = 2;

		public static final int[] RecyclerView = { 16842948, 16842993, 2130772284, 2130772285,
				2130772286, 2130772287, 2130772288, 2130772289, 2130772290, 2130772291, 2130772292 };
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 6;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
		public static final int RecyclerView_layoutManager = 2;
		public static final int RecyclerView_reverseLayout = 4;
		public static final int RecyclerView_spanCount = 3;
		public static final int RecyclerView_stackFromEnd = 5;
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 2131361935;
		public static final int TextAppearance_Compat_Notification_Info = 2131361936;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131361937;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131362074;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362075;
		public static final int TextAppearance_Compat_Notification_Media = 2131361938;
		public static final int TextAppearance_Compat_Notification_Time = 2131361939;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131361940;
		public static final int TextAppearance_Compat_Notification_Title = 2131361941;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131361942;
		public static final int Theme_IAPTheme = 2131362106;
		public static final int Widget_Compat_NotificationActionContainer = 2131361943;
		public static final int Widget_Compat_NotificationActionText = 2131361944;
	}

	public static final class string {
		public static final int common_google_play_services_unknown_issue = 2131230739;
		public static final int status_bar_notification_info_overflow = 2131230748;
	}

	public static final class layout {
		public static final int notification_action = 2130968657;
		public static final int notification_action_tombstone = 2130968658;
		public static final int notification_media_action = 2130968659;
		public static final int notification_media_cancel_action = 2130968660;
		public static final int notification_template_big_media = 2130968661;
		public static final int notification_template_big_media_custom = 2130968662;
		public static final int notification_template_big_media_narrow = 2130968663;
		public static final int notification_template_big_media_narrow_custom = 2130968664;
		public static final int notification_template_custom_big = 2130968665;
		public static final int notification_template_icon_group = 2130968666;
		public static final int notification_template_lines_media = 2130968667;
		public static final int notification_template_media = 2130968668;
		public static final int notification_template_media_custom = 2130968669;
		public static final int notification_template_part_chronometer = 2130968670;
		public static final int notification_template_part_time = 2130968671;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 2131492869;
		public static final int google_play_services_version = 2131492871;
		public static final int status_bar_notification_info_maxnum = 2131492874;
	}

	public static final class id {
		public static final int action0 = 2131624219;
		public static final int action_container = 2131624216;
		public static final int action_divider = 2131624223;
		public static final int action_image = 2131624217;
		public static final int action_text = 2131624218;
		public static final int actions = 2131624231;
		public static final int async = 2131624013;
		public static final int auto = 2131623995;
		public static final int blocking = 2131624014;
		public static final int cancel_action = 2131624220;
		public static final int center = 2131623997;
		public static final int chronometer = 2131624227;
		public static final int end_padder = 2131624233;
		public static final int forever = 2131624015;
		public static final int icon = 2131624040;
		public static final int icon_group = 2131624232;
		public static final int info = 2131624228;
		public static final int italic = 2131624016;
		public static final int item_touch_helper_previous_elevation = 2131623942;
		public static final int line1 = 2131623943;
		public static final int line3 = 2131623944;
		public static final int media_actions = 2131624222;
		public static final int none = 2131623972;
		public static final int normal = 2131623974;
		public static final int notification_background = 2131624230;
		public static final int notification_main_column = 2131624225;
		public static final int notification_main_column_container = 2131624224;
		public static final int progressBar = 2131624112;
		public static final int radio = 2131624059;
		public static final int right_icon = 2131624229;
		public static final int right_side = 2131624226;
		public static final int status_bar_latest_event_content = 2131624221;
		public static final int text = 2131623952;
		public static final int text2 = 2131623953;
		public static final int time = 2131624087;
		public static final int title = 2131623956;
		public static final int toolbar = 2131624153;
		public static final int wrap_content = 2131623994;
	}

	public static final class drawable {
		public static final int notification_action_background = 2130837684;
		public static final int notification_bg = 2130837685;
		public static final int notification_bg_low = 2130837686;
		public static final int notification_bg_low_normal = 2130837687;
		public static final int notification_bg_low_pressed = 2130837688;
		public static final int notification_bg_normal = 2130837689;
		public static final int notification_bg_normal_pressed = 2130837690;
		public static final int notification_icon_background = 2130837691;
		public static final int notification_template_icon_bg = 2130837717;
		public static final int notification_template_icon_low_bg = 2130837718;
		public static final int notification_tile_bg = 2130837692;
		public static final int notify_panel_notification_icon_bg = 2130837693;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 2131296345;
		public static final int compat_button_inset_vertical_material = 2131296346;
		public static final int compat_button_padding_horizontal_material = 2131296347;
		public static final int compat_button_padding_vertical_material = 2131296348;
		public static final int compat_control_corner_material = 2131296349;
		public static final int fastscroll_default_thickness = 2131296388;
		public static final int fastscroll_margin = 2131296389;
		public static final int fastscroll_minimum_range = 2131296390;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296398;
		public static final int item_touch_helper_swipe_escape_max_velocity = 2131296399;
		public static final int item_touch_helper_swipe_escape_velocity = 2131296400;
		public static final int notification_action_icon_size = 2131296401;
		public static final int notification_action_text_size = 2131296402;
		public static final int notification_big_circle_margin = 2131296403;
		public static final int notification_content_margin_start = 2131296282;
		public static final int notification_large_icon_height = 2131296404;
		public static final int notification_large_icon_width = 2131296405;
		public static final int notification_main_column_padding_top = 2131296283;
		public static final int notification_media_narrow_margin = 2131296284;
		public static final int notification_right_icon_size = 2131296406;
		public static final int notification_right_side_padding_top = 2131296280;
		public static final int notification_small_icon_background_padding = 2131296407;
		public static final int notification_small_icon_size_as_large = 2131296408;
		public static final int notification_subtext_size = 2131296409;
		public static final int notification_top_pad = 2131296410;
		public static final int notification_top_pad_large_text = 2131296411;
	}

	public static final class color {
		public static final int notification_action_color_filter = 2131558400;
		public static final int notification_icon_bg_color = 2131558462;
		public static final int notification_material_background_media_default_color = 2131558463;
		public static final int primary_text_default_material_dark = 2131558468;
		public static final int ripple_material_light = 2131558473;
		public static final int secondary_text_default_material_dark = 2131558474;
		public static final int secondary_text_default_material_light = 2131558475;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131427328;
	}

	public static final class attr {
		public static final int adSize = 2130772045;
		public static final int adSizes = 2130772046;
		public static final int adUnitId = 2130772047;
		public static final int fastScrollEnabled = 2130772288;
		public static final int fastScrollHorizontalThumbDrawable = 2130772291;
		public static final int fastScrollHorizontalTrackDrawable = 2130772292;
		public static final int fastScrollVerticalThumbDrawable = 2130772289;
		public static final int fastScrollVerticalTrackDrawable = 2130772290;
		public static final int font = 2130772256;
		public static final int fontProviderAuthority = 2130772249;
		public static final int fontProviderCerts = 2130772252;
		public static final int fontProviderFetchStrategy = 2130772253;
		public static final int fontProviderFetchTimeout = 2130772254;
		public static final int fontProviderPackage = 2130772250;
		public static final int fontProviderQuery = 2130772251;
		public static final int fontStyle = 2130772255;
		public static final int fontWeight = 2130772257;
		public static final int layoutManager = 2130772284;
		public static final int reverseLayout = 2130772286;
		public static final int spanCount = 2130772285;
		public static final int stackFromEnd = 2130772287;
	}
}
