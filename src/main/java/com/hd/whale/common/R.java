package com.hd.whale.common;

public final class R {
    public static final class anim {
        private anim() {}

        public static int bottom_dialog_enter = 2130837524;
        public static int bottom_dialog_exit = 2130837525;
        public static int default_dialog_enter = 2130837538;
        public static int default_dialog_exit = 2130837539;
    }

    public static final class attr {
        private attr() {}

        public static int cardItemStyle = 2130968782;
        public static int card_des_color = 2130968787;
        public static int card_des_text = 2130968788;
        public static int card_icon = 2130968789;
        public static int card_icon_wh = 2130968790;
        public static int card_line_color = 2130968791;
        public static int card_line_width = 2130968792;
        public static int card_show_line = 2130968793;
        public static int card_show_switch = 2130968794;
        public static int card_title = 2130968795;
        public static int card_title_color = 2130968796;
        public static int card_title_size = 2130968797;
        public static int card_title_style = 2130968798;
        public static int error_button_text = 2130969092;
        public static int error_content = 2130969093;
        public static int error_content_color = 2130969094;
        public static int error_content_style = 2130969095;
        public static int error_image = 2130969096;
        public static int error_title = 2130969097;
        public static int error_title_color = 2130969098;
        public static int error_title_style = 2130969099;
        public static int radius = 2130969638;
        public static int round_style = 2130969661;
        public static int stroke_color = 2130969767;
        public static int stroke_width = 2130969768;
        public static int tab_indicator = 2130969819;
    }

    public static final class color {
        private color() {}

        public static int black = 2131099722;
        public static int black_transparent_0 = 2131099723;
        public static int black_transparent_03 = 2131099724;
        public static int black_transparent_05 = 2131099725;
        public static int black_transparent_10 = 2131099726;
        public static int black_transparent_15 = 2131099727;
        public static int black_transparent_20 = 2131099728;
        public static int black_transparent_30 = 2131099729;
        public static int black_transparent_40 = 2131099730;
        public static int black_transparent_50 = 2131099731;
        public static int black_transparent_60 = 2131099732;
        public static int black_transparent_70 = 2131099733;
        public static int black_transparent_80 = 2131099734;
        public static int black_transparent_90 = 2131099735;
        public static int card_item_bg_normal = 2131099748;
        public static int dialog_text_color = 2131099825;
        public static int error_content_text_color = 2131099832;
        public static int error_title_text_color = 2131099833;
        public static int gold_coins_text_color = 2131099881;
        public static int security_blue = 2131100582;
        public static int security_purple = 2131100583;
        public static int tab_title_color_normal = 2131100590;
        public static int tab_title_color_selected = 2131100591;
        public static int white = 2131100648;
        public static int white_transparent_03 = 2131100649;
        public static int white_transparent_10 = 2131100650;
        public static int white_transparent_14 = 2131100651;
        public static int white_transparent_15 = 2131100652;
        public static int white_transparent_20 = 2131100653;
        public static int white_transparent_26 = 2131100654;
        public static int white_transparent_30 = 2131100655;
        public static int white_transparent_40 = 2131100656;
        public static int white_transparent_50 = 2131100657;
        public static int white_transparent_60 = 2131100658;
        public static int white_transparent_70 = 2131100659;
        public static int white_transparent_80 = 2131100660;
        public static int white_transparent_90 = 2131100661;
    }

    public static final class dimen {
        private dimen() {}

        public static int divider_height = 2131165394;
        public static int item_card_des_text_size = 2131165482;
        public static int item_card_gone_padding = 2131165483;
        public static int item_card_height = 2131165484;
        public static int item_card_horizontal_margin = 2131165485;
        public static int item_card_icon_wh = 2131165486;
        public static int item_card_line_height = 2131165487;
        public static int item_card_line_margin = 2131165488;
        public static int item_card_padding = 2131165489;
        public static int item_card_radius = 2131165490;
        public static int item_card_title_text_size = 2131165491;
        public static int load_more_text_size = 2131165495;
        public static int nav_icon_height = 2131166102;
        public static int nav_icon_width = 2131166103;
        public static int nav_title_text_size = 2131166104;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_check_selector = 2131230895;
        public static int bg_bottom_dialog = 2131230991;
        public static int bg_default_dialog = 2131231005;
        public static int btn_empty_shape = 2131231072;
        public static int ic_check_close = 2131231257;
        public static int ic_check_open = 2131231258;
        public static int item_bg_selector_round = 2131231382;
        public static int item_bg_shape_round_n = 2131231383;
        public static int item_bg_shape_round_p = 2131231384;
        public static int shape_item_white_top_round = 2131231618;
        public static int shape_white_round = 2131231619;
    }

    public static final class id {
        private id() {}

        public static int btn_cancel = 2131362045;
        public static int btn_confirm = 2131362046;
        public static int btn_empty = 2131362047;
        public static int btn_switch = 2131362052;
        public static int content_barrier = 2131362128;
        public static int des = 2131362159;
        public static int dialog_container = 2131362176;
        public static int dialog_content = 2131362177;
        public static int dialog_img = 2131362184;
        public static int dialog_title = 2131362194;
        public static int error_content = 2131362237;
        public static int error_image = 2131362238;
        public static int error_title = 2131362239;
        public static int ic_indicator = 2131362407;
        public static int icon = 2131362408;
        public static int load_complete_view = 2131362509;
        public static int load_end_view = 2131362510;
        public static int load_fail_view = 2131362511;
        public static int loading_anim = 2131362519;
        public static int loading_view = 2131362522;
        public static int text_barrier = 2131363206;
        public static int title = 2131363222;
    }

    public static final class integer {
        private integer() {}

        public static int bottom_dialog_enter_duration = 2131427333;
        public static int bottom_dialog_exit_duration = 2131427334;
        public static int default_dialog_enter_duration = 2131427338;
        public static int default_dialog_exit_duration = 2131427339;
    }

    public static final class layout {
        private layout() {}

        public static int app_load_more_view = 2131558474;
        public static int default_dialog_layout = 2131558502;
        public static int empty_view_layout = 2131558540;
        public static int item_card_layout = 2131558590;
        public static int nav_item_layout = 2131558717;
    }

    public static final class string {
        private string() {}

        public static int load_more_load_complete = 2131952136;
        public static int load_more_load_end = 2131952137;
        public static int load_more_load_fail = 2131952138;
        public static int load_more_loading = 2131952139;
    }

    public static final class style {
        private style() {}

        public static int Animation_Bottom_Dialog = 2132017159;
        public static int Animation_Default_Dialog = 2132017160;
        public static int AppCheckBox = 2132017166;
        public static int Base_App_Dialog = 2132017207;
        public static int Base_Theme_App_Dialog = 2132017267;
        public static int Bottom_Dialog_Theme = 2132017477;
        public static int Default_Dialog_Theme = 2132017481;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CardItemView = {16842964, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798};
        public static int CardItemView_android_background = 0;
        public static int CardItemView_card_des_color = 1;
        public static int CardItemView_card_des_text = 2;
        public static int CardItemView_card_icon = 3;
        public static int CardItemView_card_icon_wh = 4;
        public static int CardItemView_card_line_color = 5;
        public static int CardItemView_card_line_width = 6;
        public static int CardItemView_card_show_line = 7;
        public static int CardItemView_card_show_switch = 8;
        public static int CardItemView_card_title = 9;
        public static int CardItemView_card_title_color = 10;
        public static int CardItemView_card_title_size = 11;
        public static int CardItemView_card_title_style = 12;
        public static int[] EmptyView = {2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099};
        public static int EmptyView_error_button_text = 0;
        public static int EmptyView_error_content = 1;
        public static int EmptyView_error_content_color = 2;
        public static int EmptyView_error_content_style = 3;
        public static int EmptyView_error_image = 4;
        public static int EmptyView_error_title = 5;
        public static int EmptyView_error_title_color = 6;
        public static int EmptyView_error_title_style = 7;
        public static int[] NavTabLayout = {2130969819};
        public static int NavTabLayout_tab_indicator = 0;
        public static int[] RoundImageView = {2130969638, 2130969661, 2130969767, 2130969768};
        public static int RoundImageView_radius = 0;
        public static int RoundImageView_round_style = 1;
        public static int RoundImageView_stroke_color = 2;
        public static int RoundImageView_stroke_width = 3;
    }
}
