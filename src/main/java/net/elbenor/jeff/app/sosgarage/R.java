package net.elbenor.jeff.app.sosgarage;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int doree = 2131034218;
        public static int ic_launcher_background = 2131034249;
        public static int primary_color = 2131035089;
        public static int white = 2131035115;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_calendar = 2131165355;
        public static int ic_chrome = 2131165362;
        public static int ic_comment = 2131165365;
        public static int ic_email = 2131165366;
        public static int ic_launcher_background = 2131165370;
        public static int ic_launcher_foreground = 2131165371;
        public static int ic_list = 2131165372;
        public static int ic_navigation = 2131165381;
        public static int ic_phone = 2131165384;
        public static int ic_plus = 2131165385;
        public static int ic_privacy = 2131165386;
        public static int ic_rating_0_star = 2131165387;
        public static int ic_rating_1_star = 2131165388;
        public static int ic_rating_2_stars = 2131165389;
        public static int ic_rating_3_stars = 2131165390;
        public static int ic_rating_4_stars = 2131165391;
        public static int ic_rating_5_stars = 2131165392;
        public static int ic_release_note = 2131165393;
        public static int ic_search = 2131165394;
        public static int ic_settings = 2131165396;
        public static int ic_share = 2131165397;
        public static int ic_sort = 2131165398;
        public static int ic_sort_2_arrow = 2131165399;
        public static int ic_sort_down = 2131165400;
        public static int ic_sort_up = 2131165401;
        public static int ic_star = 2131165402;
        public static int ic_writing = 2131165405;

        private drawable() {
        }
    }

    public static final class id {
        public static int LinearLayoutNoteAvis = 2131230727;
        public static int btn_display_list = 2131230837;
        public static int btn_no = 2131230839;
        public static int btn_setting = 2131230840;
        public static int btn_yes = 2131230842;
        public static int fab_speed_dial = 2131230938;
        public static int garageListItemDescription = 2131230957;
        public static int garageListItemDistance = 2131230958;
        public static int imgAvisClient = 2131230990;
        public static int imgGarage = 2131230991;
        public static int imgLogo = 2131230992;
        public static int imgNote = 2131230993;
        public static int imgNoteAvis = 2131230994;
        public static int info_version_soft = 2131231000;
        public static int ivSortByDate = 2131231005;
        public static int ivSortByNote = 2131231006;
        public static int ivStars = 2131231007;
        public static int listAvis = 2131231019;
        public static int listViewGarage = 2131231021;
        public static int ll = 2131231023;
        public static int llAvis = 2131231024;
        public static int llMail = 2131231025;
        public static int llMarkerPopup = 2131231026;
        public static int llSortAvis = 2131231027;
        public static int llSortAvisByDate = 2131231028;
        public static int llSortAvisByNote = 2131231029;
        public static int llTel = 2131231030;
        public static int llUrl = 2131231031;
        public static int main = 2131231033;
        public static int map = 2131231035;
        public static int num_avis = 2131231136;
        public static int num_star = 2131231137;
        public static int range_seekbar_raduis_search = 2131231182;
        public static int search_edit_zone = 2131231210;
        public static int settingsContainer = 2131231220;
        public static int tTitle = 2131231262;
        public static int textView2 = 2131231287;
        public static int textView3 = 2131231288;
        public static int tvAdress = 2131231331;
        public static int tvAvis = 2131231332;
        public static int tvFrom = 2131231333;
        public static int tvLinkAlloGarage = 2131231334;
        public static int tvMail = 2131231335;
        public static int tvSortByDate = 2131231336;
        public static int tvSortByNote = 2131231337;
        public static int tvStationName = 2131231338;
        public static int tvTel = 2131231339;
        public static int tvTitle = 2131231340;
        public static int tvTittle = 2131231341;
        public static int tvUrl = 2131231342;
        public static int txtAvis = 2131231347;
        public static int txtDateAvis = 2131231348;
        public static int txtRadiusSearch = 2131231349;
        public static int vSeparator = 2131231355;
        public static int view1 = 2131231358;
        public static int wb = 2131231369;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_list_repair_station = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_privacy_policy = 2131427359;
        public static int activity_repair_station_details = 2131427360;
        public static int activity_settings = 2131427361;
        public static int dialog_search = 2131427384;
        public static int map_marker_info_window = 2131427399;
        public static int recycleview_row_repair_station_avis = 2131427481;
        public static int row_list_autocompletion_zip_code_and_city = 2131427482;
        public static int row_list_repair_station = 2131427483;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_fab_search = 2131558400;
        public static int menu_fab_sort = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int commune_name = 2131755008;
        public static int commune_zipcode = 2131755009;
        public static int privacy_policy = 2131755010;

        private raw() {
        }
    }

    public static final class string {
        public static int CityNameByDefault = 2131820544;
        public static int DataId = 2131820545;
        public static int Date = 2131820546;
        public static int GpsOffMessage = 2131820847;
        public static int GpsOffTitle = 2131820846;
        public static int GpsTurnOn = 2131820848;
        public static int IsDataWithDistanceId = 2131820547;
        public static int LatitudeFranceCenter = 2131820548;
        public static int LatitudeParisCenter = 2131820549;
        public static int LongitudeFranceCenter = 2131820550;
        public static int LongitudeParisCenter = 2131820551;
        public static int MoreDetails = 2131820552;
        public static int MsgCalandarDescriptionBegin = 2131820553;
        public static int MsgCalandarDescriptionEmail = 2131820554;
        public static int MsgCalandarDescriptionPhone = 2131820555;
        public static int MsgCalandarTitle = 2131820556;
        public static int MsgShareActivityEmailSubject = 2131820557;
        public static int MsgShareActivityUrlGoogleMap = 2131820558;
        public static int MsgShareActivtyFooter = 2131820559;
        public static int MsgShareApp = 2131820560;
        public static int MsgShareAppEmailSubject = 2131820561;
        public static int MsgShareAppTwitter = 2131820562;
        public static int MsgShareRepairStationTitle = 2131820563;
        public static int NoCommentWithNote = 2131820564;
        public static int Note = 2131820565;
        public static int OK = 2131820566;
        public static int PreferenceCategoryTittleOther = 2131820567;
        public static int PreferenceCategoryTittleSort = 2131820568;
        public static int PreferenceSortAvisByCriteria = 2131820569;
        public static int PreferenceSortRepairStationByCriteria = 2131820570;
        public static int PrivacyPolicyTittle = 2131820571;
        public static int RefIsAskLocalisationAuthorizationPrefId = 2131820572;
        public static int RefLatitudeSharedPrefId = 2131820573;
        public static int RefLocalisationAuthorizationIsOkPrefId = 2131820574;
        public static int RefLongitudeSharedPrefId = 2131820575;
        public static int RefRaduisSearchSharedPrefId = 2131820576;
        public static int RefSearchStringPrefId = 2131820577;
        public static int RefTypeSearchPrefId = 2131820578;
        public static int SearchByCity = 2131820579;
        public static int SearchByStationName = 2131820580;
        public static int SearchByZipCode = 2131820581;
        public static int SearchRaduisIndicator = 2131820582;
        public static int SelectCity = 2131820583;
        public static int Setting = 2131820584;
        public static int ShareData = 2131820585;
        public static int SharePreferenceFileNameId = 2131820586;
        public static int SortAvisByCriteriaKey = 2131820587;
        public static int SortAvisByMoreOld = 2131820588;
        public static int SortAvisByMoreRecent = 2131820589;
        public static int SortAvisByTheBestStarNumberInfirst = 2131820590;
        public static int SortAvisByTheWorstStarNumberInfirst = 2131820591;
        public static int SortByAvis = 2131820592;
        public static int SortByDistance = 2131820593;
        public static int SortName = 2131820594;
        public static int SortRepairStationByAvis = 2131820595;
        public static int SortRepairStationByCriteriaKey = 2131820596;
        public static int SortRepairStationByName = 2131820597;
        public static int SortRepairStationByStar = 2131820598;
        public static int SortStart = 2131820599;
        public static int TitleDlgShareActivity = 2131820600;
        public static int ToNavigation = 2131820601;
        public static int ZipcodeInvalide = 2131820602;
        public static int about = 2131820630;
        public static int aboutKey = 2131820631;
        public static int aboutSosGarage = 2131820632;
        public static int aboutTitle = 2131820633;
        public static int app_name = 2131820636;
        public static int cancel = 2131820650;
        public static int changelog_full_title = 2131820651;
        public static int changelog_ok_button = 2131820652;
        public static int changelog_show_full = 2131820653;
        public static int changelog_title = 2131820654;
        public static int email = 2131820684;
        public static int google_maps_api_key = 2131820690;
        public static int postThe = 2131820823;
        public static int privacyPolicyKey = 2131820824;
        public static int privacyPolicyTitle = 2131820825;
        public static int releaseNoteKey = 2131820826;
        public static int releaseNoteTitle = 2131820827;
        public static int search = 2131820828;
        public static int shareAppKey = 2131820834;
        public static int shareAppTitle = 2131820835;
        public static int test = 2131820840;
        public static int titleDlgInfo = 2131820841;
        public static int toGoPlayStoreTitle = 2131820842;
        public static int toGooglePlayKey = 2131820843;
        public static int urlAlloGarage = 2131820844;
        public static int waitGetData = 2131820845;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_SosGarage = 2131886199;
        public static int Theme_SosGarage = 2131886790;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int changelog_master = 2132017154;
        public static int data_extraction_rules = 2132017155;

        private xml() {
        }
    }
}
