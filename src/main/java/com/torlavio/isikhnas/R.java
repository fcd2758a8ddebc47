package com.torlavio.isikhnas;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int left_to_right = 2130840064;
        public static int right_to_left = 2130840065;
    }

    public static final class array {
        private array() {}

        public static int entries = 2130903040;
        public static int entries_value = 2130903041;
        public static int url_array = 2130903042;
    }

    public static final class color {
        private color() {}

        public static int md_theme_dark_background = 2131100350;
        public static int md_theme_dark_error = 2131100351;
        public static int md_theme_dark_errorContainer = 2131100352;
        public static int md_theme_dark_inverseOnSurface = 2131100353;
        public static int md_theme_dark_inversePrimary = 2131100354;
        public static int md_theme_dark_inverseSurface = 2131100355;
        public static int md_theme_dark_onBackground = 2131100356;
        public static int md_theme_dark_onError = 2131100357;
        public static int md_theme_dark_onErrorContainer = 2131100358;
        public static int md_theme_dark_onPrimary = 2131100359;
        public static int md_theme_dark_onPrimaryContainer = 2131100360;
        public static int md_theme_dark_onSecondary = 2131100361;
        public static int md_theme_dark_onSecondaryContainer = 2131100362;
        public static int md_theme_dark_onSurface = 2131100363;
        public static int md_theme_dark_onSurfaceVariant = 2131100364;
        public static int md_theme_dark_onTertiary = 2131100365;
        public static int md_theme_dark_onTertiaryContainer = 2131100366;
        public static int md_theme_dark_outline = 2131100367;
        public static int md_theme_dark_outlineVariant = 2131100368;
        public static int md_theme_dark_primary = 2131100369;
        public static int md_theme_dark_primaryContainer = 2131100370;
        public static int md_theme_dark_scrim = 2131100371;
        public static int md_theme_dark_secondary = 2131100372;
        public static int md_theme_dark_secondaryContainer = 2131100373;
        public static int md_theme_dark_shadow = 2131100374;
        public static int md_theme_dark_surface = 2131100375;
        public static int md_theme_dark_surfaceTint = 2131100376;
        public static int md_theme_dark_surfaceVariant = 2131100377;
        public static int md_theme_dark_tertiary = 2131100378;
        public static int md_theme_dark_tertiaryContainer = 2131100379;
        public static int md_theme_light_background = 2131100380;
        public static int md_theme_light_error = 2131100381;
        public static int md_theme_light_errorContainer = 2131100382;
        public static int md_theme_light_inverseOnSurface = 2131100383;
        public static int md_theme_light_inversePrimary = 2131100384;
        public static int md_theme_light_inverseSurface = 2131100385;
        public static int md_theme_light_onBackground = 2131100386;
        public static int md_theme_light_onError = 2131100387;
        public static int md_theme_light_onErrorContainer = 2131100388;
        public static int md_theme_light_onPrimary = 2131100389;
        public static int md_theme_light_onPrimaryContainer = 2131100390;
        public static int md_theme_light_onSecondary = 2131100391;
        public static int md_theme_light_onSecondaryContainer = 2131100392;
        public static int md_theme_light_onSurface = 2131100393;
        public static int md_theme_light_onSurfaceVariant = 2131100394;
        public static int md_theme_light_onTertiary = 2131100395;
        public static int md_theme_light_onTertiaryContainer = 2131100396;
        public static int md_theme_light_outline = 2131100397;
        public static int md_theme_light_outlineVariant = 2131100398;
        public static int md_theme_light_primary = 2131100399;
        public static int md_theme_light_primaryContainer = 2131100400;
        public static int md_theme_light_scrim = 2131100401;
        public static int md_theme_light_secondary = 2131100402;
        public static int md_theme_light_secondaryContainer = 2131100403;
        public static int md_theme_light_shadow = 2131100404;
        public static int md_theme_light_surface = 2131100405;
        public static int md_theme_light_surfaceTint = 2131100406;
        public static int md_theme_light_surfaceVariant = 2131100407;
        public static int md_theme_light_tertiary = 2131100408;
        public static int md_theme_light_tertiaryContainer = 2131100409;
        public static int circle = 2131102976;
        public static int colorAccent = 2131102977;
        public static int desc = 2131102978;
        public static int title = 2131102979;
        public static int white = 2131102980;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_rounded = 2131230841;
        public static int circle = 2131230850;
        public static int ic_download = 2131230887;
        public static int ic_menu_close = 2131230892;
        public static int ic_menu_refresh = 2131230893;
        public static int ic_menu_search = 2131230894;
        public static int ic_notdownload = 2131230899;
        public static int ic_system = 2131230901;
        public static int img_banner = 2131230902;
        public static int img_error = 2131230903;
        public static int logo = 2131230904;
        public static int rounded_rectangle = 2131230978;
        public static int rounded_rectangle_primary = 2131230979;
        public static int curve_background = 2131234048;
        public static int ic_menu_setting = 2131234049;
        public static int ic_launcher = 2131233536;
        public static int ic_send = 2131233537;
    }

    public static final class id {
        private id() {}

        public static int action_close = 2131299712;
        public static int action_create_report_to_conversation = 2131296316;
        public static int action_create_report_to_location_dialog = 2131296317;
        public static int action_create_report_to_static_data_dialog = 2131296318;
        public static int action_global_conversation = 2131296320;
        public static int action_global_login = 2131296321;
        public static int action_global_to_pin = 2131296322;
        public static int action_login_to_main = 2131296324;
        public static int action_main_to_conversation = 2131296325;
        public static int action_main_to_create_report_graph = 2131296326;
        public static int action_main_to_settings = 2131296327;
        public static int action_search = 2131296333;
        public static int base_layout_detail = 2131296358;
        public static int btn_bottom = 2131296369;
        public static int btn_send = 2131296370;
        public static int btn_sign_in = 2131296371;
        public static int btn_top = 2131296372;
        public static int container = 2131296399;
        public static int conversation = 2131296404;
        public static int create_report = 2131296409;
        public static int create_report_graph = 2131296410;
        public static int et_msg = 2131296458;
        public static int et_password = 2131296459;
        public static int et_pin = 2131296460;
        public static int et_search = 2131296461;
        public static int et_username = 2131296462;
        public static int expandable_list_view = 2131296465;
        public static int img_banner = 2131296507;
        public static int layout_progress = 2131296521;
        public static int lblListHeader = 2131296522;
        public static int location_dialog = 2131296533;
        public static int login = 2131296534;
        public static int main = 2131296537;
        public static int main_toolbar = 2131296538;
        public static int menu_action_logout = 2131296564;
        public static int menu_action_refresh = 2131296565;
        public static int menu_action_report_history = 2131296566;
        public static int menu_action_settings = 2131296567;
        public static int msg_container = 2131296578;
        public static int nav_graph = 2131296604;
        public static int nav_host_fragment_container = 2131296605;
        public static int pin = 2131296655;
        public static int progress_indicator = 2131296665;
        public static int recycler_view = 2131296669;
        public static int settings = 2131296704;
        public static int settings_toolbar = 2131296705;
        public static int static_data_dialog = 2131296742;
        public static int text_message_body = 2131296773;
        public static int text_message_time = 2131296774;
        public static int thumbnail = 2131296781;
        public static int til_password = 2131296782;
        public static int til_username = 2131296783;
        public static int toolbar = 2131296789;
        public static int tv_app_version = 2131296801;
        public static int tv_desc = 2131296802;
        public static int tv_message = 2131296803;
        public static int tv_msg = 2131296804;
        public static int tv_title = 2131296805;
        public static int tv_version = 2131296806;
        // Ids of the older versions' screens.
        public static final int act_delete = 2131299584;
        public static final int action_logout = 2131299585;
        public static final int action_settings = 2131299586;
        public static final int action_sms = 2131299587;
        public static int app_version = 2131299588;
        public static int base_text_out = 2131299589;
        public static int btn_retry = 2131299590;
        public static final int button0 = 2131299591;
        public static final int button1 = 2131299592;
        public static final int button2 = 2131299593;
        public static final int button3 = 2131299594;
        public static final int button4 = 2131299595;
        public static final int button5 = 2131299596;
        public static final int button6 = 2131299597;
        public static final int button7 = 2131299598;
        public static final int button8 = 2131299599;
        public static final int button9 = 2131299600;
        public static int button_change_email = 2131299601;
        public static int button_change_pin = 2131299602;
        public static int button_check_update = 2131299603;
        public static int button_set_email = 2131299604;
        public static final int buttonDeleteBack = 2131299605;
        public static int conf_new_pin = 2131299606;
        public static int confirm_new_pin = 2131299607;
        public static int date = 2131299608;
        public static int desc = 2131299609;
        public static int edt_pin = 2131299610;
        public static final int eight_button = 2131299611;
        public static int email = 2131299612;
        public static int empty_element = 2131299613;
        public static int enable_internet = 2131299614;
        public static int enableService = 2131299615;
        public static int expListView = 2131299616;
        public static final int five_button = 2131299617;
        public static final int four_button = 2131299618;
        public static int intro_txt = 2131299619;
        public static int list_view_messages = 2131299620;
        public static int loading_text = 2131299621;
        public static int loading_widget = 2131299622;
        public static int name = 2131299623;
        public static int new_pin = 2131299624;
        public static int nextBtn = 2131299625;
        public static final int nine_button = 2131299626;
        public static int old_pin = 2131299627;
        public static final int one_button = 2131299628;
        public static int pg_more = 2131299629;
        public static int phone_number = 2131299630;
        public static int pinPhoneNumber = 2131299631;
        public static int pinText = 2131299632;
        public static int progress = 2131299633;
        public static int progressBar = 2131299634;
        public static int progressBarInfo = 2131299635;
        public static int progressBarLayout = 2131299636;
        public static int project_sms = 2131299637;
        public static int project_url = 2131299638;
        public static int retry_widget = 2131299639;
        public static int reyclerview_message_list = 2131299640;
        public static int send_form = 2131299641;
        public static final int seven_button = 2131299642;
        public static final int six_button = 2131299643;
        public static int smsTokenInput = 2131299644;
        public static int spinner_url = 2131299645;
        public static int swipe = 2131299646;
        public static final int three_button = 2131299647;
        public static int title = 2131299648;
        public static final int two_button = 2131299649;
        public static int txt_app_version = 2131299650;
        public static final int zero_button = 2131299651;
        public static int button_pin = 2131299328;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;
        public static int fragment_conversation = 2131492910;
        public static int fragment_error = 2131492911;
        public static int fragment_list = 2131492912;
        public static int fragment_login = 2131492913;
        public static int fragment_main = 2131492914;
        public static int fragment_pin = 2131492915;
        public static int fragment_report_create = 2131492916;
        public static int fragment_settings = 2131492917;
        public static int item_message_received = 2131492921;
        public static int item_message_sent = 2131492922;
        public static int row_child = 2131492996;
        public static int row_header = 2131492997;
        public static int activity_definition = 2131496192;
        public static int activity_form_view = 2131495424;
        public static int activity_list_data_a = 2131495425;
        public static int activity_pin_a = 2131495426;
        public static int activity_project_a = 2131495427;
        public static int activity_sms = 2131495428;
        public static int pin_layout = 2131495429;
        public static int sms_layout = 2131495430;
        public static int activity_change_email = 2131495680;
        public static int activity_change_pin_b = 2131495681;
        public static int activity_conversation_b = 2131495682;
        public static int activity_form_b = 2131495683;
        public static int activity_intro = 2131495684;
        public static int activity_list_data = 2131495685;
        public static int activity_pin = 2131495686;
        public static int activity_project = 2131495687;
        public static int activity_verif = 2131495688;
        public static int actvity_number = 2131495689;
        public static int list_group = 2131495690;
        public static int list_row_form = 2131495691;
        public static int activity_change_pin = 2131495936;
        public static int activity_conversation = 2131495937;
        public static int activity_form = 2131495938;
        public static int activity_location = 2131495939;
        public static int activity_login = 2131495940;
        public static int activity_main_c = 2131495941;
        public static int activity_pin_c = 2131495942;
        public static int activity_setting = 2131495943;
        public static int item_loading = 2131495944;
        public static int item_location = 2131495945;
        public static int row_child_c = 2131495946;
        public static int view_loading = 2131495947;
        public static int view_retry = 2131495948;
    }

    public static final class menu {
        private menu() {}

        public static int menu_main = 2131623936;
        public static int menu_report_history = 2131623937;
        public static int menu_search = 2131623938;
        public static int definition = 2131627264;
        public static int menu_main_c = 2131627008;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class navigation {
        private navigation() {}

        public static int nav_graph = 2131755008;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951644;
        public static int btn_retry = 2131951652;
        public static int change_pin = 2131951660;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951665;
        public static int confirm_new_pin = 2131951684;
        public static int conversation = 2131951685;
        public static int dialog_change = 2131951688;
        public static int dialog_change_url = 2131951689;
        public static int dialog_no = 2131951690;
        public static int email = 2131951691;
        public static int exception_message_generic = 2131951694;
        public static int exception_message_no_connection = 2131951695;
        public static int exception_message_user_not_found = 2131951696;
        public static int gcm_defaultSenderId = 2131951702;
        public static int google_api_key = 2131951703;
        public static int google_app_id = 2131951704;
        public static int google_crash_reporting_api_key = 2131951705;
        public static int google_storage_bucket = 2131951706;
        public static int location = 2131951710;
        public static int login = 2131951711;
        public static int logout = 2131951712;
        public static int menu = 2131951751;
        public static int message_error_old_pin = 2131951752;
        public static int message_error_pin_char = 2131951753;
        public static int message_error_pin_does_not_match = 2131951754;
        public static int message_internet_activation = 2131951755;
        public static int message_please_wait = 2131951756;
        public static int message_retry = 2131951757;
        public static int message_sure_logout = 2131951758;
        public static int new_pin = 2131951823;
        public static int no = 2131951824;
        public static int old_pin = 2131951826;
        public static int password = 2131951827;
        public static int pin_default = 2131951833;
        public static int pin_length = 2131951834;
        public static int project_id = 2131951836;
        public static int send = 2131951841;
        public static int setting_key_environment = 2131951842;
        public static int setting_key_internet = 2131951843;
        public static int setting_key_pin = 2131951844;
        public static int setting_key_push_notification = 2131951845;
        public static int setting_key_sms = 2131951846;
        public static int settings = 2131951847;
        public static int system = 2131951852;
        public static int warning = 2131951855;
        public static int yes = 2131951856;
        public static int action_settings = 2131954944;
        public static int action_sms = 2131954945;
        public static int act_delete = 2131954176;
        public static int title_activity_project = 2131954177;
        public static int message = 2131954432;
        public static int label_open = 2131954688;
        public static int label_pin = 2131954689;
        public static int label_server = 2131954690;
        public static int message_wrong_pin = 2131954691;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2132017163;
        public static int PrefsTheme = 2132017509;
        public static int OlderTheme = 2132020480;
        public static int MvpTheme = 2132020481;
    }

    public static final class xml {
        private xml() {}

        public static int nav_graph = 2132148224;
        public static int settings = 2132148225;
    }
}
