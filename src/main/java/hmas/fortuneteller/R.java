package hmas.fortuneteller;

public final class R {
    public static final class array {
        public static final int answers=0x7f070000;
    }
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    public static final class drawable {
        public static final int ball=0x7f020000;
        public static final int bg_light=0x7f020001;
        public static final int bg_light2=0x7f020002;
        public static final int common_full_open_on_phone=0x7f020003;
        public static final int common_google_signin_btn_icon_dark=0x7f020004;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020005;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020006;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020007;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020008;
        public static final int common_google_signin_btn_icon_light=0x7f020009;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f02000a;
        public static final int common_google_signin_btn_icon_light_focused=0x7f02000b;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02000c;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f02000d;
        public static final int common_google_signin_btn_text_dark=0x7f02000e;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02000f;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020010;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020011;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020012;
        public static final int common_google_signin_btn_text_light=0x7f020013;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020014;
        public static final int common_google_signin_btn_text_light_focused=0x7f020015;
        public static final int common_google_signin_btn_text_light_normal=0x7f020016;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020017;
        public static final int common_ic_googleplayservices=0x7f020018;
        public static final int disco_bg=0x7f020019;
        public static final int eightball_bg=0x7f02001a;
        public static final int fortune_bg=0x7f02001b;
        public static final int ic_menu_dialog=0x7f02001c;
        public static final int ic_menu_light=0x7f02001d;
        public static final int ic_menu_settings=0x7f02001e;
        public static final int ic_menu_wizard=0x7f02001f;
        public static final int icon=0x7f020020;
        public static final int play=0x7f020021;
        public static final int resultshape_disco=0x7f020022;
        public static final int resultshape_fortune=0x7f020023;
        public static final int settings=0x7f020024;
        public static final int sound_off=0x7f020025;
        public static final int sound_on=0x7f020026;
        public static final int tab_answers=0x7f020027;
        public static final int tab_layout=0x7f020028;
        public static final int update1_6_a=0x7f020029;
        public static final int update1_6_b=0x7f02002a;
    }
    public static final class id {
        public static final int adView=0x7f0a000f;
        public static final int adjust_height=0x7f0a0001;
        public static final int adjust_width=0x7f0a0002;
        public static final int answerDelete=0x7f0a002a;
        public static final int answerModify=0x7f0a0029;
        public static final int answersAdd=0x7f0a0028;
        public static final int auto=0x7f0a0007;
        public static final int btnPlay=0x7f0a0011;
        public static final int button1=0x7f0a0019;
        public static final int buttonAdd=0x7f0a001c;
        public static final int buttonAnswersOk=0x7f0a001d;
        public static final int cbxCustomOnly=0x7f0a001b;
        public static final int chkBoxUpdatePopup=0x7f0a0027;
        public static final int crash_reporting_present=0x7f0a0000;
        public static final int dark=0x7f0a0008;
        public static final int editAnswerLayout=0x7f0a0013;
        public static final int editAnswerText=0x7f0a0015;
        public static final int frameLayout1=0x7f0a000b;
        public static final int gifView=0x7f0a0012;
        public static final int icon_only=0x7f0a0004;
        public static final int imageView1=0x7f0a000d;
        public static final int imageView2=0x7f0a0026;
        public static final int imageViewbg=0x7f0a000c;
        public static final int itemHowTo=0x7f0a002b;
        public static final int itemSettings=0x7f0a002c;
        public static final int itemText=0x7f0a000a;
        public static final int light=0x7f0a0009;
        public static final int linearLayout1=0x7f0a0014;
        public static final int mainLayout=0x7f0a001a;
        public static final int none=0x7f0a0003;
        public static final int radioGroup1=0x7f0a001e;
        public static final int rbClassicLayout=0x7f0a001f;
        public static final int rbDiscoLayout=0x7f0a0020;
        public static final int rbEightBallLayout=0x7f0a0022;
        public static final int rbFortuneTellerLayout=0x7f0a0021;
        public static final int soundImage=0x7f0a0010;
        public static final int standard=0x7f0a0005;
        public static final int textView1=0x7f0a0017;
        public static final int textView2=0x7f0a0018;
        public static final int textView3=0x7f0a0016;
        public static final int textViewContent=0x7f0a0025;
        public static final int textViewHeader=0x7f0a0024;
        public static final int textViewResult=0x7f0a000e;
        public static final int updateInfoLayout=0x7f0a0023;
        public static final int wide=0x7f0a0006;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int answer_item=0x7f030000;
        public static final int classic=0x7f030001;
        public static final int disco=0x7f030002;
        public static final int edit_answer=0x7f030003;
        public static final int eightball=0x7f030004;
        public static final int fortune=0x7f030005;
        public static final int howto=0x7f030006;
        public static final int main=0x7f030007;
        public static final int settings=0x7f030008;
        public static final int settings_answers=0x7f030009;
        public static final int settings_layout=0x7f03000a;
        public static final int update_popup=0x7f03000b;
    }
    public static final class menu {
        public static final int contextmenu_answers=0x7f0c0000;
        public static final int menu=0x7f0c0001;
    }
    public static final class raw {
        public static final int dbdefs=0x7f050000;
        public static final int disco=0x7f050001;
        public static final int discogif=0x7f050002;
        public static final int eightball=0x7f050003;
        public static final int eightballgif=0x7f050004;
        public static final int fortunegif=0x7f050005;
        public static final int magic=0x7f050006;
        public static final int witch=0x7f050007;
    }
    public static final class string {
        public static final int accept=0x7f060029;
        public static final int ad_id_banner=0x7f06002a;
        public static final int ad_id_interstitial=0x7f06002b;
        public static final int answer_add=0x7f060014;
        public static final int answer_custom_only=0x7f060015;
        public static final int answer_delete=0x7f060016;
        public static final int answer_modify=0x7f060017;
        public static final int app_name=0x7f060018;
        public static final int cancel=0x7f060019;
        public static final int coming_soon=0x7f06001a;
        public static final int common_google_play_services_enable_button=0x7f060000;
        public static final int common_google_play_services_enable_text=0x7f060001;
        public static final int common_google_play_services_enable_title=0x7f060002;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060004;
        public static final int common_google_play_services_install_text_tablet=0x7f060005;
        public static final int common_google_play_services_install_title=0x7f060006;
        public static final int common_google_play_services_notification_ticker=0x7f060007;
        public static final int common_google_play_services_unknown_issue=0x7f060008;
        public static final int common_google_play_services_unsupported_text=0x7f060009;
        public static final int common_google_play_services_unsupported_title=0x7f06000a;
        public static final int common_google_play_services_update_button=0x7f06000b;
        public static final int common_google_play_services_update_text=0x7f06000c;
        public static final int common_google_play_services_update_title=0x7f06000d;
        public static final int common_google_play_services_updating_text=0x7f06000e;
        public static final int common_google_play_services_updating_title=0x7f06000f;
        public static final int common_google_play_services_wear_update_text=0x7f060010;
        public static final int common_open_on_phone=0x7f060011;
        public static final int common_signin_button_text=0x7f060012;
        public static final int common_signin_button_text_long=0x7f060013;
        public static final int create_calendar_message=0x7f06002c;
        public static final int create_calendar_title=0x7f06002d;
        public static final int debug_menu_ad_information=0x7f06002e;
        public static final int debug_menu_creative_preview=0x7f06002f;
        public static final int debug_menu_title=0x7f060030;
        public static final int debug_menu_troubleshooting=0x7f060031;
        public static final int decline=0x7f060032;
        public static final int default_web_client_id=0x7f060033;
        public static final int firebase_database_url=0x7f060034;
        public static final int gcm_defaultSenderId=0x7f060035;
        public static final int google_api_key=0x7f060036;
        public static final int google_app_id=0x7f060037;
        public static final int google_crash_reporting_api_key=0x7f060038;
        public static final int google_storage_bucket=0x7f060039;
        public static final int howto=0x7f06001b;
        public static final int layout_8ball=0x7f06001c;
        public static final int layout_classic=0x7f06001d;
        public static final int layout_disco=0x7f06001e;
        public static final int layout_fortuneteller=0x7f06001f;
        public static final int ok=0x7f060020;
        public static final int settings=0x7f060021;
        public static final int store_picture_message=0x7f06003a;
        public static final int store_picture_title=0x7f06003b;
        public static final int tab_title_answers=0x7f060022;
        public static final int tab_title_design=0x7f060023;
        public static final int toDo1=0x7f060024;
        public static final int toDo2=0x7f060025;
        public static final int updateHeader=0x7f060026;
        public static final int updateNotShowAgain=0x7f060027;
        public static final int updateText=0x7f060028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int Theme_IAPTheme=0x7f080002;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int buttonSize=0x7f010006;
        public static final int circleCrop=0x7f010005;
        public static final int colorScheme=0x7f010007;
        public static final int imageAspectRatio=0x7f010004;
        public static final int imageAspectRatioAdjust=0x7f010003;
        public static final int scopeUris=0x7f010008;
    }
    public static final class color {
        public static final int AppBackground=0x7f090000;
        public static final int ResultBackgroundDisco=0x7f090001;
        public static final int ResultBackgroundFortune=0x7f090002;
        public static final int ResultText=0x7f090003;
        public static final int ResultTextDisco=0x7f090004;
        public static final int ResultTextEightBall=0x7f090005;
        public static final int ResultTextFortune=0x7f090006;
        public static final int common_google_signin_btn_text_dark=0x7f09000f;
        public static final int common_google_signin_btn_text_dark_default=0x7f090007;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f090008;
        public static final int common_google_signin_btn_text_dark_focused=0x7f090009;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f09000a;
        public static final int common_google_signin_btn_text_light=0x7f090010;
        public static final int common_google_signin_btn_text_light_default=0x7f09000b;
        public static final int common_google_signin_btn_text_light_disabled=0x7f09000c;
        public static final int common_google_signin_btn_text_light_focused=0x7f09000d;
        public static final int common_google_signin_btn_text_light_pressed=0x7f09000e;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView={
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int LoadingImageView_circleCrop=2;
        public static final int[] SignInButton={
            0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
}
