package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968843;
        public static final int fontProviderAuthority = 2130968846;
        public static final int fontProviderCerts = 2130968847;
        public static final int fontProviderFetchStrategy = 2130968848;
        public static final int fontProviderFetchTimeout = 2130968849;
        public static final int fontProviderPackage = 2130968850;
        public static final int fontProviderQuery = 2130968851;
        public static final int fontStyle = 2130968852;
        public static final int fontWeight = 2130968854;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099766;
        public static final int notification_icon_bg_color = 2131099767;
        public static final int notification_material_background_media_default_color = 2131099768;
        public static final int primary_text_default_material_dark = 2131099773;
        public static final int ripple_material_light = 2131099778;
        public static final int secondary_text_default_material_dark = 2131099780;
        public static final int secondary_text_default_material_light = 2131099781;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165959;
        public static final int compat_button_inset_vertical_material = 2131165960;
        public static final int compat_button_padding_horizontal_material = 2131165961;
        public static final int compat_button_padding_vertical_material = 2131165962;
        public static final int compat_control_corner_material = 2131165963;
        public static final int notification_action_icon_size = 2131166076;
        public static final int notification_action_text_size = 2131166077;
        public static final int notification_big_circle_margin = 2131166078;
        public static final int notification_content_margin_start = 2131166079;
        public static final int notification_large_icon_height = 2131166080;
        public static final int notification_large_icon_width = 2131166081;
        public static final int notification_main_column_padding_top = 2131166082;
        public static final int notification_media_narrow_margin = 2131166083;
        public static final int notification_right_icon_size = 2131166084;
        public static final int notification_right_side_padding_top = 2131166085;
        public static final int notification_small_icon_background_padding = 2131166086;
        public static final int notification_small_icon_size_as_large = 2131166087;
        public static final int notification_subtext_size = 2131166088;
        public static final int notification_top_pad = 2131166089;
        public static final int notification_top_pad_large_text = 2131166090;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230872;
        public static final int notification_bg = 2131230873;
        public static final int notification_bg_low = 2131230874;
        public static final int notification_bg_low_normal = 2131230875;
        public static final int notification_bg_low_pressed = 2131230876;
        public static final int notification_bg_normal = 2131230877;
        public static final int notification_bg_normal_pressed = 2131230878;
        public static final int notification_icon_background = 2131230879;
        public static final int notification_template_icon_bg = 2131230880;
        public static final int notification_template_icon_low_bg = 2131230881;
        public static final int notification_tile_bg = 2131230882;
        public static final int notify_panel_notification_icon_bg = 2131230883;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296267;
        public static final int action_container = 2131296275;
        public static final int action_divider = 2131296277;
        public static final int action_image = 2131296278;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296285;
        public static final int async = 2131296294;
        public static final int blocking = 2131296299;
        public static final int cancel_action = 2131296304;
        public static final int chronometer = 2131296310;
        public static final int end_padder = 2131296377;
        public static final int forever = 2131296400;
        public static final int icon = 2131296412;
        public static final int icon_group = 2131296413;
        public static final int info = 2131296419;
        public static final int italic = 2131296421;
        public static final int line1 = 2131296428;
        public static final int line3 = 2131296429;
        public static final int media_actions = 2131296436;
        public static final int normal = 2131296451;
        public static final int notification_background = 2131296452;
        public static final int notification_main_column = 2131296453;
        public static final int notification_main_column_container = 2131296454;
        public static final int right_icon = 2131296471;
        public static final int right_side = 2131296472;
        public static final int status_bar_latest_event_content = 2131296516;
        public static final int text = 2131296526;
        public static final int text2 = 2131296527;
        public static final int time = 2131296536;
        public static final int title = 2131296537;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492944;
        public static final int notification_action_tombstone = 2131492945;
        public static final int notification_media_action = 2131492946;
        public static final int notification_media_cancel_action = 2131492947;
        public static final int notification_template_big_media = 2131492948;
        public static final int notification_template_big_media_custom = 2131492949;
        public static final int notification_template_big_media_narrow = 2131492950;
        public static final int notification_template_big_media_narrow_custom = 2131492951;
        public static final int notification_template_custom_big = 2131492952;
        public static final int notification_template_icon_group = 2131492953;
        public static final int notification_template_lines_media = 2131492954;
        public static final int notification_template_media = 2131492955;
        public static final int notification_template_media_custom = 2131492956;
        public static final int notification_template_part_chronometer = 2131492957;
        public static final int notification_template_part_time = 2131492958;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131689610;
        public static final int status_bar_notification_info_overflow = 2131689646;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755319;
        public static final int TextAppearance_Compat_Notification_Info = 2131755320;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755321;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755322;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755323;
        public static final int TextAppearance_Compat_Notification_Media = 2131755324;
        public static final int TextAppearance_Compat_Notification_Time = 2131755325;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755326;
        public static final int TextAppearance_Compat_Notification_Title = 2131755327;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755328;
        public static final int Widget_Compat_NotificationActionContainer = 2131755497;
        public static final int Widget_Compat_NotificationActionText = 2131755498;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968843, 2130968852, 2130968853, 2130968854, 2130969171};

        private styleable() {
        }
    }
}
