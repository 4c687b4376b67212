/*
 * Holds the app's shared constants as public static final fields of one class: string settings,
 * integer codes that tag requests and screens, status and filter codes, and paging sizes. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it, and
 * changing a value means rebuilding those classes too. The class has no state and no methods, and
 * nothing here ties one code to another, so what a code means is set by the code that compares
 * against it.
 */
package zalnerex.com.show.util;

/**
 * 描述: 配置数据
 */
public class ConfigUtil {

    //项目配置
    public static final String Umeng_Key = ""; //友盟
    public static final String WeChatShareKey = ""; //微信分享
    public static final String Video_plus = ""; //音视频
    public static final String Andfix_appID = "";
    public static final String Andfix_ase = "";

    //服务器环境
    public static final String SHOW_PACHAGE = "";
    /**
     * "UTF-8" is a charset name that every Java platform must support, so passing it to
     * Charset.forName or String.getBytes does not fail for lack of the charset.
     */
    public static final String CHARSET_UFT8 = "UTF-8";
    public static final String BASE_URL = "";

    //资源定位
    public static final int REFRESH_WAIT = 2000;
    /**
     * Codes are written in hex, so read them as numbers: 0X110 is 272 and 0X112 is 274, not 110
     * and 112.
     */
    public static final int REFRESH_COMPLETE = 0X110;
    public static final int UPDATE_REFRESH_COMPLETE = 0X112;
    /**
     * Declaration order is not value order: RESERVE_LIST is 0X66 (102) yet APP_TEST below is 0X64
     * (100). Before adding a code, search the whole class for the value, since neighbours in the
     * source do not show which numbers are already taken.
     */
    public static final int RESERVE_LIST = 0X66;
    public static final int APP_TEST = 0X64;
    public static final int ACCOUNT_API_LOGIN = 0X65;
    public static final int RESERVE_DETAIL = 0X67;
    public static final int CUSTOMER_LIST = 0X68;
    public static final int ORDER_LIST = 0X69;
    public static final int CUSTOMER_CARD_LIST = 0X6A;
    public static final int CUSTOMER_CARD_DETAIL = 0X6B;
    public static final int POINTS_API_POINTS = 0X6C;
    public static final int CARD_API_RECHARGE = 0X6D;
    public static final int CARD_API_CARD_LIST = 0X6E;
    public static final int CARD_API_CARD_ADD = 0X6F;
    public static final int SHOP_API_RESERVE_NEW = 0X70;
    public static final int TUAN_API_CODE= 0X71;
    public static final int TUAN_ACTIVITY_LIST = 0X72;
    public static final int TUAN_HEAD_LIST = 0X73;
    public static final int TUAN_PEOPLE_LIST = 0X74;
    public static final int TUAN_CREATE_API = 0X75;
    public static final int TUAN_UP_DOWN = 0X76;
    public static final int TUAN_EDIT_API = 0X77;
    public static final int RESULT_INDEX = 0X78;
    /**
     * The RESULT_MANAGER_ codes run 0X79 to 0X7D (today, now month, yesterday, last month, total),
     * and the BRANCH_ codes repeat that order at 0X7E to 0X82, five higher: today 0X79 + 5 = 0X7E.
     */
    public static final int RESULT_MANAGER_TODAY = 0X79;
    public static final int RESULT_MANAGER_NOW_MONTH = 0X7A;
    public static final int RESULT_MANAGER_YESTERDAY = 0X7B;
    public static final int RESULT_MANAGER_LAST_MONTH = 0X7C;
    public static final int RESULT_MANAGER_TOTAL = 0X7D;
    public static final int RESULT_MANAGER_BRANCH_TODAY = 0X7E;
    public static final int RESULT_MANAGER_BRANCH_NOW_MONTH = 0X7F;
    public static final int RESULT_MANAGER_BRANCH_YESTERDAY = 0X80;
    public static final int RESULT_MANAGER_BRANCH_LAST_MONTH = 0X81;
    public static final int RESULT_MANAGER_BRANCH_TOTAL = 0X82;
    public static final int RESULT_MANAGER_SHOP_LIST = 0X83;
    public static final int RESULT_MANAGER_USER_LIST = 0X84;
    public static final int RESULT_MANAGER_USER_NAME = 0X85;
    public static final int RESULT_MANAGER_ORDER_RANK = 0X86;
    public static final int RESULT_MANAGER_CHILD_RANK = 0X87;
    /**
     * This run starts at 0XA1 (161); the values just below it, 0X96 to 0XA0, belong to codes
     * declared much further down.
     */
    public static final int WORK_HOME_INDEX = 0XA1;
    public static final int WORK_HOME_INDEX_DETAIL = 0XA2;
    public static final int WORK_HOME_RANK_DETAIL = 0XA3;
    public static final int WORK_HOME_RANK_ORDER_LIST = 0XA4;
    public static final int WORK_HOME_RANK_CARD_LIST = 0XA5;
    public static final int TEMPLATE_FIRST_TAB_INDEX = 0XA6;
    public static final int TEMPLATE_GET_TYPE_URL = 0XA7;
    public static final int TEMPLATE_POST_ADD_URL = 0XA8;
    public static final int TEMPLATE_GET_POINT_URL = 0XA9;
    public static final int TEMPLATE_POST_POINT_ADD_URL = 0XAA;
    public static final int TEMPLATE_TYPE_LIST_URL = 0XAB;
    public static final int TEMPLATE_TYPE_EDIT_URL = 0XAC;
    public static final int TEMPLATE_TYPE_ADD_URL = 0XAD;
    public static final int VIDEO_COMMENT_URL = 0XAE;

    /**
     * TOOL_, KAN_ and EVENT_ codes take consecutive values 0XAF (175) through 0XB9 (185).
     */
    public static final int TOOL_INDEX_LIST_URL = 0XAF;
    public static final int KAN_INDEX_LIST_URL = 0XB0;
    public static final int KAN_CREATE_POST_URL = 0XB1;
    public static final int KAN_POST_UP_DOWN_URL = 0XB2;
    public static final int KAN_POST_DELETE_URL = 0XB3;
    public static final int SECOND_CREATE_POST_URL = 0XB4;
    public static final int KAN_ENROLL_LIST = 0XB5;
    public static final int EVENT_KILL_SELF = 0XB6;
    public static final int EVENT_ACTIVITY_LIST = 0XB7;
    public static final int EVENT_KILL_DOWN_UP = 0XB8;
    public static final int EVENT_KILL_ENROLL_LIST = 0XB9;

    /**
     * From here values jump around: SHOW_PROTOCOL is 0XBA and SHOW_HOME_RESULT 0XBC, while 0XBB
     * goes to CARD_API_CARD_LIST_ALL near the end of this block.
     */
    public static final int SHOW_PROTOCOL = 0XBA;
    public static final int SHOW_HOME_RESULT = 0XBC;
    public static final int APPOINT_UPDATE_TIME = 0XBD;
    public static final int APP_CUSTOMER_UPDATE = 0XBE;
    public static final int CUSTOMER_DETAIL = 0XC6;
    public static final int HOME_CHANGE_TEMPLATE = 0XC7;
    public static final int ORDER_CUT_LIST = 0XC4;
    public static final int ORDER_SECOND_LIST = 0XC5;
    public static final int ORDER_TUAN_LIST = 0XC2;
    public static final int ORDER_REFUND_LIST = 0XBF;
    public static final int ORDER_REFUND_POST = 0XC0;
    public static final int ORDER_HOME_LIST = 0XC1;
    public static final int ORDER_TUAN_SIGN_TOP = 0XC3;
    public static final int TEMPLATE_HOME_SEARCH = 0XC8;
    public static final int IDENTITY_PERMISSION_LIST = 0XC9;
    public static final int IDENTITY_ACCOUNT_lIST = 0XCA;
    public static final int IDENTITY_ACCOUNT_EDIT_DELETE = 0XCB;
    public static final int HOME_IDENTITY_PERMISSION = 0XCC;
    public static final int PROJECT_MANAGER_LIST_INDEX = 0XCD;
    public static final int HOME_TEMPLATE_COMMEND = 0XCE;
    public static final int TEMPLATE_ACTIVITY_ADD_POST = 0XCF;
    public static final int GET_TOOL_ACTIVITY_DETAIL = 0XD1;
    public static final int ORDER_GROUP_LIST = 0XD0;
    public static final int GET_ORDER_BT_CUT_ID = 0XD2;
    public static final int GET_ORDER_BT_SECOND_ID = 0XD3;
    public static final int GET_ORDER_BT_PIN_ID = 0XD4;
    public static final int GET_PIN_MODEL_BY_ID = 0XDA;
    public static final int GET_ACCOUNT_DETAIL = 0XDF;
    public static final int GET_ORDER_BT_CHOU_ID = 0XDB;
    public static final int CHOU_CREATE_API = 0XD7;
    public static final int ORDER_PIN_SIGN_LIST = 0XD9;
    public static final int PIN_DETAIL_OPERATE_ITEM = 0XD8;
    public static final int POST_PIN_SIGN_COMPLETE = 0XDD;
    public static final int POST_PIN_REFUDN_CANCEL = 0XDE;
    /**
     * Values from 0X100 up need more than one byte, which an int holds; 0X108 is 264.
     */
    public static final int KANJIAN_FESTIVAL_LIST = 0X108;
    public static final int MESSAGE_LIST = 0X10A;

    /**
     * 0X111 (273) falls between REFRESH_COMPLETE 0X110 and UPDATE_REFRESH_COMPLETE 0X112 in value,
     * although those are declared far away.
     */
    public static final int EVENT_UPLOAD_IMG = 0X111;

    public static final int ORDER_RECENT_LIST = 0X109;
    public static final int KANJIAN_FESTIVAL_DATA = 0X107;
    public static final int POST_CHOU_SIGN_COMPLETE = 0X105;
    public static final int POST_TUANSHOP_SIGN_COMPLETE = 0X104;
    public static final int GET_TUANSHOP_MODEL_BY_ID = 0X102;
    public static final int ORDER_TUANSHOP_SIGN_LIST = 0X103;
    public static final int GET_ORDER_BT_TUANSHOP_ID = 0X101;
    public static final int TUANSHOP_DETAIL_OPERATE_ITEM = 0X106;
    public static final int MUSIC_LIST_API = 0X100;
    public static final int TUANSHOP_CREATE_API = 0XFF;
    public static final int HOME_GET_HELP = 0XFD;
    public static final int RESULTS_TUANSHOP_DETAILORUPDATE = 0XFE;
    public static final int WORK_MANAGER_WORKER_SETTING = 0XA0;
    public static final int RESULTS_ORDER_FROM_WORK_REFUND = 0XFC;
    public static final int RESULTS_SHOPS_LIST = 0XE0;
    public static final int RESULTS_RESULTS_ALL = 0XE1;
    public static final int RESULTS_RESULTS_SORT = 0XE2;
    public static final int RESULTS_RANK_TOTAL = 0XE3;
    public static final int RESULTS_TOTAL_SECOND = 0XE4;
    public static final int RESULTS_TOTAL_PINT = 0XE5;
    public static final int RESULTS_TOTAL_URL = 0XE6;
    public static final int RESULTS_WORKER_TOOL_RESULTS = 0XE8;
    public static final int RESULTS_STORE_RANK = 0XE9;
    public static final int RESULTS_SORT_RESULTS = 0XEA;
    public static final int RESULTS_SORT_SORT_ORDER_REFUND = 0XF8;
    public static final int RESULTS_SORT_TOOL_RESULTS = 0XEB;
    public static final int RESULTS_SORT_WORK_RESULTS = 0XEC;
    public static final int RESULTS_SORT_WORK_ORDER_DETAIL = 0XED;
    public static final int RESULTS_SORT_WORK_ORDER = 0XF0;
    public static final int RESULTS_TOTAL_ORDER = 0XEE;
    public static final int RESULTS_TOTAL_ORDER_CARDP = 0XF1;
    public static final int RESULTS_TOTAL_ORDER_CARD = 0XF2;
    public static final int RESULTS_TOTAL_NO_WORK = 0XF3;
    public static final int RESULTS_TOTAL_ORDER_SORT_CARD = 0XF4;
    public static final int RESULTS_SORT_ORDER_SORT_CARD = 0XF6;
    public static final int RESULTS_SORT_ORDER_SORT = 0XF5;
    public static final int RESULTS_SORT_ORDER_SORT_WORK_CARD = 0XF7;
    public static final int RESULTS_SORT_WORKER_SORT = 0XE7;
    public static final int RESULTS_TOTAL_ORDER_ORDER = 0XF9;
    public static final int RESULTS_TOTAL_ORDER_ORDER_WORK = 0XFA;
    public static final int RESULTS_TOTAL_ORDER_REFUND = 0XFB;
    /**
     * These jump to the 0XBFF (3071) and 0XC00 (3072) range, which the status and filter codes
     * below also draw from, so check both groups before choosing a new value.
     */
    public static final int RESULTS_MAIN_TO_MAIN = 0XBFF;
    public static final int RESULTS_SORT_TO_SORT = 0XC01;
    public static final int RESULTS_MAIN_TO_SORT = 0XC00;
    public static final int RESULTS_ORDER_FROM_HOME = 0XC02;
    public static final int RESULTS_ORDER_FROM_RESULTS = 0XC03;
    public static final int RESULTS_ORDER_FROM_WORK_RESULTS = 0XC04;
    public static final int RESULTS_ORDER_SINGLE_TOOL = 0XC08;
    public static final int RESULTS_ACT_STEP_LIST = 0XC09;
    public static final int RESULTS_ACT_ING_LIST = 0XC0A;
    public static final int RESULTS_ACT_ZHUSHOU_LIST = 0XC0B;
    public static final int RESULTS_ACT_LIST = 0XC0C;
    public static final int RESULTS_ACT_RANGING = 0XC0D;
    public static final int SUMMARY_STAFF = 0XC0F;
    /**
     * The _CARD codes mirror the RESULT_MANAGER_ and BRANCH_ sequence in the same order, each 0X1D
     * (29) higher: 0X79 + 29 = 0X96, and 0X82 + 29 = 0X9F.
     */
    public static final int RESULT_MANAGER_TODAY_CARD = 0X96;
    public static final int RESULT_MANAGER_NOW_MONTH_CARD = 0X97;
    public static final int RESULT_MANAGER_YESTERDAY_CARD = 0X98;
    public static final int RESULT_MANAGER_LAST_MONTH_CARD = 0X99;
    public static final int RESULT_MANAGER_TOTAL_CARD = 0X9A;
    public static final int RESULT_MANAGER_BRANCH_TODAY_CARD = 0X9B;
    public static final int RESULT_MANAGER_BRANCH_NOW_MONTH_CARD = 0X9C;
    public static final int RESULT_MANAGER_BRANCH_YESTERDAY_CARD = 0X9D;
    public static final int RESULT_MANAGER_BRANCH_LAST_MONTH_CARD = 0X9E;
    public static final int RESULT_MANAGER_BRANCH_TOTAL_CARD = 0X9F;
    public static final int HELP_KILL_ACTIVE_DELETE = 0XC13;
    public static final int CARD_API_CARD_LIST_ALL = 0XBB;
    public static final int ACTIVITY_MONTH = 0XC0E;
    public static final int SUMMARY = 0XC10;
    public static final int SHOP_APPLY_LIST = 0XC11;
    public static final int SHOP_APPLY = 0XC12;

    //参团状态
    public static final int TUAN_PEOPLE_DOING = 0XBB9;
    public static final int TUAN_PEOPLE_SUCCESS = 0XBBA;
    public static final int TUAN_PEOPLE_FAIL = 0XBBB;

    //预约管理修改
    public static final int APPOINT_MANAGER_ALL = 0XBC0;
    public static final int APPOINT_MANAGER_UN_CONFIRM = 0XBC1;
    public static final int APPOINT_MANAGER_UN_ARRIVE = 0XBC2;
    public static final int APPOINT_MANAGER_ARRIVED = 0XBC3;
    public static final int APPOINT_MANAGER_CANCELED = 0XBC4;

    //订单管理
    public static final int ORDER_MANAGER_ALL = 0XBBC;
    public static final int ORDER_MANAGER_UNPAY = 0XBBD;
    public static final int ORDER_MANAGER_PAYED = 0XBBE;
    public static final int ORDER_MANAGER_COMPLETE = 0XBBF;
    public static final int ORDER_MANAGER_CANCEL = 0XBD0;
    public static final int ORDER_MANAGER_REFUND = 0XBD0;

    //消费者显示
    public static final int DETAIL_POINT_LIST = 0XBC5;
    public static final int DETAIL_COIN_LIST = 0XBC6;

    //客户预约/订单
    public static final int CLIENT_DETAIL_RECHARGE = 0X5D;
    public static final int CLIENT_DETAIL_BUY = 0X5B;
    public static final int CLIENT_DETAIL_ORDER = 0X5C;
    public static final int CLIENT_DETAIL_RECHARGE_LIST = 0XBC7;
    public static final int CLIENT_DETAIL_BUY_LIST = 0XBC8;
    public static final int CLIENT_DETAIL_CONSUME_LIST = 0XBC9;

    //订单总览
    public static final int ORDER_GROUP_FRAGMENT_ALL = 0XBE1;
    public static final int ORDER_GROUP_FRAGMENT_DOING = 0XBE2;
    public static final int ORDER_GROUP_FRAGMENT_FINISH = 0XBE3;

    /**
     * The type codes cover 0XBE4 to 0XBE8 but are declared out of order: HELP_KILL is 0XBE5 and
     * MUL_KAN 0XBE7.
     */
    public static final int ORDER_GROUP_TYPE_CUT = 0XBE4;
    public static final int ORDER_GROUP_TYPE_SECOND = 0XBE6;
    public static final int ORDER_GROUP_TYPE_HELP_KILL = 0XBE5;
    public static final int ORDER_GROUP_TYPE_TUANSHOP = 0XBE8;
    public static final int ORDER_GROUP_TYPE_MUL_KAN = 0XBE7;

    //订单管理分类
    public static final int ORDER_MANAGE_CUT_ALL = 0XBD7;
    public static final int ORDER_MANAGE_CUT_DOING = 0XBD8;
    public static final int ORDER_MANAGE_CUT_SUCCESS = 0XBD9;
    public static final int ORDER_MANAGE_CUT_UNPAID = 0XBD9;
    public static final int ORDER_MANAGE_CUT_FAIL = 0XBDA;
    public static final int ORDER_MANAGE_CUT_PAYED = 0XBDB;
    public static final int ORDER_MANAGE_CUT_REFUND = 0XC0E;

    public static final int ORDER_MANAGE_SECOND_ALL = 0XBDC;
    public static final int ORDER_MANAGE_SECOND_FULL = 0XBDD;
    public static final int ORDER_MANAGE_SECOND_DEPOSIT = 0XC14;
    public static final int ORDER_MANAGE_SECOND_REFUND = 0XBDF;

    /**
     * PIN filters are consecutive: 0XBEB to 0XBEF, that is 3051 to 3055.
     */
    public static final int ORDER_MANAGE_PIN_ALL = 0XBEB;
    public static final int ORDER_MANAGE_PIN_DOING = 0XBEC;
    public static final int ORDER_MANAGE_PIN_SUCCESS = 0XBED;
    public static final int ORDER_MANAGE_PIN_FAIL = 0XBEE;
    public static final int ORDER_MANAGE_PIN_REFUND = 0XBEF;

    /**
     * TUAN filters are consecutive: 0XBD1 to 0XBD5, that is 3025 to 3029.
     */
    public static final int ORDER_MANAGE_TUAN_ALL = 0XBD1;
    public static final int ORDER_MANAGE_TUAN_DOING = 0XBD2;
    public static final int ORDER_MANAGE_TUAN_SUCCESS = 0XBD3;
    public static final int ORDER_MANAGE_TUAN_FAIL = 0XBD4;
    public static final int ORDER_MANAGE_TUAN_REFUND = 0XBD5;

    //分店结果显示
    public static final int RESULT_MANAGER_RANK_TOTAL = 0XBCC;
    public static final int RESULT_MANAGER_RANK_SORT = 0XBCD;
    public static final int WORK_MANAGER_EDIT_USER =0XBCE ;
    public static final int WORK_MANAGER_EDIT_INFO =0XBCF ;
    public static final int DETAIL_ORDER_RESULT_LIST = 0XBCA;
    public static final int DETAIL_CARD_RESULT_LIST = 0XBCB;


    //分页
    public static final int PAGE_COUNT_TAG = 10;
    public static final int PAGE_COUNT_FIFTEEN = 15;

    //各种数据状态的相关数据
    public static final int DATA_LOADING = 0X53;
    public static final int DATA_SHOW = 0X54;
    public static final int DATA_NO_DATA = 0X55;
    public static final int DATA_NET_ERROR = 0X56;

    //添加卡
    public static final int ADD_CARD_TAG= 0X51;
}
