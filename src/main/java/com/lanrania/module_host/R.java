package com.lanrania.module_host;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099690;
        public static int bottom_edit_bg_color = 2131099704;
        public static int colorAccent = 2131099720;
        public static int colorOnPrimary = 2131099721;
        public static int colorOnSecondary = 2131099722;
        public static int colorPrimary = 2131099723;
        public static int colorPrimaryDark = 2131099724;
        public static int colorPrimaryVariant = 2131099725;
        public static int colorSecondary = 2131099726;
        public static int colorSecondaryVariant = 2131099727;
        public static int host_black = 2131099833;
        public static int host_precision_blue = 2131099834;
        public static int host_precision_ink = 2131099835;
        public static int host_precision_line = 2131099836;
        public static int host_precision_muted = 2131099837;
        public static int host_precision_page = 2131099838;
        public static int host_tab_selected_color = 2131099839;
        public static int host_tab_un_select_color = 2131099840;
        public static int host_white = 2131099841;
        public static int module_main_bg_color = 2131100319;
        public static int other_text_color = 2131100379;
        public static int transparent = 2131100491;
        public static int white = 2131100508;

        private color() {}
    }

    public static final class drawable {
        public static int host_bg_active_indicator = 2131231059;
        public static int host_bg_bottom_nav = 2131231060;
        public static int host_bg_tab_selected = 2131231061;
        public static int list_shape_progress_splsh = 2131231315;
        public static int shape_dialog_privacy_bg = 2131231525;
        public static int shape_dialog_privacy_confirm_bg = 2131231526;
        public static int shape_hot_page_finish_btn_bg = 2131231535;
        public static int shape_item_add_card_bg = 2131231536;
        public static int shape_item_add_card_btn_bg = 2131231537;
        public static int shape_item_record_card_title_bg = 2131231538;
        public static int shape_progress_splsh = 2131231548;
        public static int shape_progress_splsh_ed = 2131231549;
        public static int shape_read_card_end_bg = 2131231550;
        public static int shape_read_card_going_bg = 2131231551;
        public static int splash_drawable = 2131231564;

        private drawable() {}
    }

    public static final class id {
        public static int adContainer = 2131296343;
        public static int adFrameLayout = 2131296344;
        public static int cancel = 2131296490;
        public static int confirm = 2131296544;
        public static int content = 2131296552;
        public static int flIconBg = 2131296684;
        public static int ivTabIcon = 2131296838;
        public static int line = 2131296903;
        public static int magicIndicator = 2131296953;
        public static int progressLine = 2131297124;
        public static int title = 2131297388;
        public static int tvTabName = 2131297566;
        public static int tvTitle = 2131297570;
        public static int vActiveIndicator = 2131297773;
        public static int viewPager = 2131297792;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492936;
        public static int activity_splash_layout = 2131492954;
        public static int dialog_privacy_agreement = 2131493015;
        public static int item_tab_layout = 2131493089;
        public static int module_host_tab_item_layout = 2131493249;

        private layout() {}
    }

    public static final class mipmap {
        public static int home_int = 2131624028;
        public static int home_nor = 2131624029;
        public static int profile_int = 2131624133;
        public static int profile_nor = 2131624134;
        public static int return_page = 2131624136;

        private mipmap() {}
    }

    public static final class string {
        public static int privacy_agreement_content = 2131821079;
        public static int user_pro_with_wrap = 2131821260;
        public static int user_server_with_wrap = 2131821261;

        private string() {}
    }

    public static final class style {
        public static int AppTheme_NoTitle_FullScreen = 2131886096;
        public static int AppTheme_Splash = 2131886097;
        public static int BaseAppTheme = 2131886372;
        public static int CommonDialogStyle = 2131886388;
        public static int Shape_RoundImageStyle_12 = 2131886539;
        public static int Shape_RoundImageStyle_8 = 2131886541;
        public static int Shape_RoundImageStyle_All_8 = 2131886542;
        public static int StyleBaseDialog = 2131886546;
        public static int StyleBaseTranslucentDialog = 2131886547;
        public static int StyleBaseTranslucentPassClickDialog = 2131886548;
        public static int circleImageStyle = 2131887274;
        public static int dialog = 2131887276;

        private style() {}
    }
}
