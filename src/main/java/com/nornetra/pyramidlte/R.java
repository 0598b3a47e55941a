package com.nornetra.pyramidlte;

public final class R {
	public static final class attr {
		public static final int adSize = 2130771968;
		public static final int adSizes = 2130771969;
		public static final int adUnitId = 2130771970;
		public static final int buttonSize = 2130771974;
		public static final int circleCrop = 2130771973;
		public static final int colorScheme = 2130771975;
		public static final int imageAspectRatio = 2130771972;
		public static final int imageAspectRatioAdjust = 2130771971;
		public static final int scopeUris = 2130771976;
	}

	public static final class color {
		public static final int common_action_bar_splitter = 2131099648;
		public static final int common_google_signin_btn_text_dark = 2131099665;
		public static final int common_google_signin_btn_text_dark_default = 2131099649;
		public static final int common_google_signin_btn_text_dark_disabled = 2131099650;
		public static final int common_google_signin_btn_text_dark_focused = 2131099651;
		public static final int common_google_signin_btn_text_dark_pressed = 2131099652;
		public static final int common_google_signin_btn_text_light = 2131099666;
		public static final int common_google_signin_btn_text_light_default = 2131099653;
		public static final int common_google_signin_btn_text_light_disabled = 2131099654;
		public static final int common_google_signin_btn_text_light_focused = 2131099655;
		public static final int common_google_signin_btn_text_light_pressed = 2131099656;
		public static final int common_plus_signin_btn_text_dark = 2131099667;
		public static final int common_plus_signin_btn_text_dark_default = 2131099657;
		public static final int common_plus_signin_btn_text_dark_disabled = 2131099658;
		public static final int common_plus_signin_btn_text_dark_focused = 2131099659;
		public static final int common_plus_signin_btn_text_dark_pressed = 2131099660;
		public static final int common_plus_signin_btn_text_light = 2131099668;
		public static final int common_plus_signin_btn_text_light_default = 2131099661;
		public static final int common_plus_signin_btn_text_light_disabled = 2131099662;
		public static final int common_plus_signin_btn_text_light_focused = 2131099663;
		public static final int common_plus_signin_btn_text_light_pressed = 2131099664;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837504;
		public static final int common_google_signin_btn_icon_dark = 2130837505;
		public static final int common_google_signin_btn_icon_dark_disabled = 2130837506;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837507;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837508;
		public static final int common_google_signin_btn_icon_dark_pressed = 2130837509;
		public static final int common_google_signin_btn_icon_light = 2130837510;
		public static final int common_google_signin_btn_icon_light_disabled = 2130837511;
		public static final int common_google_signin_btn_icon_light_focused = 2130837512;
		public static final int common_google_signin_btn_icon_light_normal = 2130837513;
		public static final int common_google_signin_btn_icon_light_pressed = 2130837514;
		public static final int common_google_signin_btn_text_dark = 2130837515;
		public static final int common_google_signin_btn_text_dark_disabled = 2130837516;
		public static final int common_google_signin_btn_text_dark_focused = 2130837517;
		public static final int common_google_signin_btn_text_dark_normal = 2130837518;
		public static final int common_google_signin_btn_text_dark_pressed = 2130837519;
		public static final int common_google_signin_btn_text_light = 2130837520;
		public static final int common_google_signin_btn_text_light_disabled = 2130837521;
		public static final int common_google_signin_btn_text_light_focused = 2130837522;
		public static final int common_google_signin_btn_text_light_normal = 2130837523;
		public static final int common_google_signin_btn_text_light_pressed = 2130837524;
		public static final int common_ic_googleplayservices = 2130837525;
		public static final int common_plus_signin_btn_icon_dark = 2130837526;
		public static final int common_plus_signin_btn_icon_dark_disabled = 2130837527;
		public static final int common_plus_signin_btn_icon_dark_focused = 2130837528;
		public static final int common_plus_signin_btn_icon_dark_normal = 2130837529;
		public static final int common_plus_signin_btn_icon_dark_pressed = 2130837530;
		public static final int common_plus_signin_btn_icon_light = 2130837531;
		public static final int common_plus_signin_btn_icon_light_disabled = 2130837532;
		public static final int common_plus_signin_btn_icon_light_focused = 2130837533;
		public static final int common_plus_signin_btn_icon_light_normal = 2130837534;
		public static final int common_plus_signin_btn_icon_light_pressed = 2130837535;
		public static final int common_plus_signin_btn_text_dark = 2130837536;
		public static final int common_plus_signin_btn_text_dark_disabled = 2130837537;
		public static final int common_plus_signin_btn_text_dark_focused = 2130837538;
		public static final int common_plus_signin_btn_text_dark_normal = 2130837539;
		public static final int common_plus_signin_btn_text_dark_pressed = 2130837540;
		public static final int common_plus_signin_btn_text_light = 2130837541;
		public static final int common_plus_signin_btn_text_light_disabled = 2130837542;
		public static final int common_plus_signin_btn_text_light_focused = 2130837543;
		public static final int common_plus_signin_btn_text_light_normal = 2130837544;
		public static final int common_plus_signin_btn_text_light_pressed = 2130837545;
		public static final int pyramidicon = 2130837546;
	}

	public static final class id {
		public static final int adjust_height = 2131296256;
		public static final int adjust_width = 2131296257;
		public static final int auto = 2131296262;
		public static final int dark = 2131296263;
		public static final int icon_only = 2131296259;
		public static final int light = 2131296264;
		public static final int none = 2131296258;
		public static final int standard = 2131296260;
		public static final int wide = 2131296261;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131165184;
	}

	public static final class layout {
		public static final int main = 2130903040;
	}

	public static final class raw {
		public static final int gtm = 2130968576;
		public static final int gtm_analytics = 2130968577;
	}

	public static final class string {
		public static final int accept = 2131034169;
		public static final int app_name = 2131034112;
		public static final int background = 2131034113;
		public static final int blue = 2131034114;
		public static final int card = 2131034115;
		public static final int common_google_play_services_api_unavailable_text = 2131034116;
		public static final int common_google_play_services_enable_button = 2131034117;
		public static final int common_google_play_services_enable_text = 2131034118;
		public static final int common_google_play_services_enable_title = 2131034119;
		public static final int common_google_play_services_install_button = 2131034120;
		public static final int common_google_play_services_install_text_phone = 2131034121;
		public static final int common_google_play_services_install_text_tablet = 2131034122;
		public static final int common_google_play_services_install_title = 2131034123;
		public static final int common_google_play_services_invalid_account_text = 2131034124;
		public static final int common_google_play_services_invalid_account_title = 2131034125;
		public static final int common_google_play_services_network_error_text = 2131034126;
		public static final int common_google_play_services_network_error_title = 2131034127;
		public static final int common_google_play_services_notification_ticker = 2131034128;
		public static final int common_google_play_services_resolution_required_text = 2131034129;
		public static final int common_google_play_services_resolution_required_title = 2131034130;
		public static final int common_google_play_services_restricted_profile_text = 2131034131;
		public static final int common_google_play_services_restricted_profile_title = 2131034132;
		public static final int common_google_play_services_sign_in_failed_text = 2131034133;
		public static final int common_google_play_services_sign_in_failed_title = 2131034134;
		public static final int common_google_play_services_unknown_issue = 2131034135;
		public static final int common_google_play_services_unsupported_text = 2131034136;
		public static final int common_google_play_services_unsupported_title = 2131034137;
		public static final int common_google_play_services_update_button = 2131034138;
		public static final int common_google_play_services_update_text = 2131034139;
		public static final int common_google_play_services_update_title = 2131034140;
		public static final int common_google_play_services_updating_text = 2131034141;
		public static final int common_google_play_services_updating_title = 2131034142;
		public static final int common_google_play_services_wear_update_text = 2131034143;
		public static final int common_open_on_phone = 2131034144;
		public static final int common_signin_button_text = 2131034145;
		public static final int common_signin_button_text_long = 2131034146;
		public static final int complete = 2131034147;
		public static final int create_calendar_message = 2131034170;
		public static final int create_calendar_title = 2131034171;
		public static final int deal3 = 2131034148;
		public static final int deal5 = 2131034149;
		public static final int decline = 2131034172;
		public static final int default_web_client_id = 2131034173;
		public static final int firebase_database_url = 2131034174;
		public static final int galactic = 2131034150;
		public static final int gcm_defaultSenderId = 2131034175;
		public static final int glow = 2131034151;
		public static final int google_api_key = 2131034176;
		public static final int google_app_id = 2131034177;
		public static final int google_crash_reporting_api_key = 2131034178;
		public static final int google_storage_bucket = 2131034179;
		public static final int green = 2131034152;
		public static final int initial = 2131034153;
		public static final int jelly = 2131034154;
		public static final int largecards = 2131034155;
		public static final int left = 2131034156;
		public static final int lilly = 2131034157;
		public static final int ornate = 2131034158;
		public static final int royal = 2131034159;
		public static final int save = 2131034160;
		public static final int settings = 2131034161;
		public static final int sound = 2131034162;
		public static final int standard = 2131034163;
		public static final int store_picture_message = 2131034180;
		public static final int store_picture_title = 2131034181;
		public static final int table = 2131034164;
		public static final int tap = 2131034165;
		public static final int timer = 2131034166;
		public static final int top = 2131034167;
		public static final int zen = 2131034168;
	}

	public static final class style {
		public static final int Theme_IAPTheme = 2131230720;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = new int[]{2130771968, 2130771969, 2130771970};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = new int[]{2130771971, 2130771972, 2130771973};
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = new int[]{2130771974, 2130771975, 2130771976};
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}

}
