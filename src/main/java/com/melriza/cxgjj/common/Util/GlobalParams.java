/*
 * Holds app-wide constants as interface fields, each implicitly public, static and final:
 * permission request codes paired with permission arrays, dotted action strings, integer message
 * codes, server endpoint URLs, preference names and storage paths. Several values read a JVM
 * system property and fall back to a built-in default, and every endpoint string is built from
 * BaseApi when the interface is first initialized. Many integer codes reuse the same numbers
 * across groups, so a value only has meaning together with the code that sends it and the code
 * that receives it.
 */
package com.melriza.cxgjj.common.Util;

import android.Manifest;
import android.os.Environment;

public interface GlobalParams {
    //权限获取标志
    public static final int WRITE_READ_EXTERNAL_CODE = 1;
    /**
     * Each request code pairs with the permission array of matching name below: 1 with
     * WRITE_READ_EXTERNAL_PERMISSION, 2 with HARDWEAR_CAMERA_PERMISSION, 3 with
     * READ_PHONE_STATE_PERMISSON and 4 with LOCATION_STATE_PERMISSON.
     */
    public static final int HARDWEAR_CAMERA_CODE = 2;
    public static final int READ_PHONE_CODE = 3;
    public static final int LOCATION_CODE = 4;
    public static final String authorities = "com.melriza.cxgjj.fileProvider";
    public static final String WRITE_READ_EXTERNAL_PERMISSION[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The camera set also asks for both storage permissions, so granting it covers the same pair
     * as code 1 plus the camera.
     */
    public static final String HARDWEAR_CAMERA_PERMISSION[] = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String READ_PHONE_STATE_PERMISSON[] = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String LOCATION_STATE_PERMISSON[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * WDCX_YYY and QAQ_YYY are bare tags, without the dotted prefix that the action strings below
     * all share.
     */
    public String WDCX_YYY = "WDCX";

    public String QAQ_YYY = "QAQ";
    public String YYY = "com.cx.gjj.app.YYY";
    public String CJWT = "com.cx.gjj.app.CJWT";
    public String XXZX = "com.cx.gjj.app.XXZX";
    public String ZHCX = "com.cx.gjj.app.ZHCX";
    public String GJJMXCX = "com.cx.gjj.app.GJJMXCX";
    public String GJJZHCX = "com.cx.gjj.app.GJJZHCX";
    public String DKXXCX = "com.cx.gjj.app.DKXXCX";
    public String DKJDCX = "com.cx.gjj.app.DKJDCX";
    public String DKMXCX = "com.cx.gjj.app.DKMXCX";
    public String DKTQHK = "com.cx.gjj.app.DKTQHK";
    public String TQYWBL = "com.cx.gjj.app.TQYWBL";
    public String HZLPCX = "com.cx.gjj.app.HZLPCX";
    public String TSJY = "com.cx.gjj.app.TSJY";
    public String WDCX = "com.cx.gjj.app.WDCX";
    public String BBXX = "com.cx.gjj.app.BBXX";
    /**
     * Every action string from YYY to BANKBIND is this prefix followed by its own name, so ACTION
     * + "ZHCX" equals ZHCX.
     */
    public String ACTION = "com.cx.gjj.app.";
    public String ZCFG="com.cx.gjj.app.ZCFG";
    public String SETTINGS="com.cx.gjj.app.SETTINGS";
    public String REGISTER="com.cx.gjj.app.REGISTER";
    public String LOGIN="com.cx.gjj.app.LOGIN";
    public String ZXKF="com.cx.gjj.app.ZXKF";
    public String ZXHD="com.cx.gjj.app.ZXHD";
    public String ZXDT="com.cx.gjj.app.ZXDT";
    public String QRCODE="com.cx.gjj.app.QRCODE";
    public String BSZN="com.cx.gjj.app.BSZN";
    public String ZXZX="com.cx.gjj.app.ZXZX";
    public String DKSS="com.cx.gjj.app.DKSS";
    public String BANKBIND="com.cx.gjj.app.BANKBIND";


    /**
     * MQTT and chat codes are not contiguous (11–16, 28–30, 33–34), and IMG_SEND_SUCCESS 26 and
     * IMG_UPLOAD 27 further down sit between them.
     */
    public static final int MQTT_CONNECT_SUC = 11;  //MQTT连接成功
    public static final int MQTT_CONNECT_ERR = 12;  //MQTT连接失败
    public static final int LOGIN_MQTT_CONNECT_SUC = 13;  //登录MQTT服务器成功
    public static final int LOGIN_MQTT_CONNECT_ERR = 14;
    public static final int STOP_HIS_LOAD = 15;//停止历史消息查询
    public static final int LOAD_INIT_VIEW_CHAT = 16;
    public static final int SEND_DISTURB_TIME_SET = 28;
    public static final int LOAD_HIS_CHAT = 29;   //加载历史记录
    public static final int MQTT_SEND_MSG = 30; //MQTT发送消息
    public static final int GET_CHAT_LOG_ERR = 33;
    public static final int MQTT_REC_MSG_AND_SCORE = 34;//MQTT评分获取MQTT接收消息返回结果
    /**
     * MQTT默认连接地址
     */
    public static final String MQTT_URL = System.getProperty("cxgjj.mqtt", "tcp://10.53.10.17:1883");
    /**
     * Like MQTT_URL, this is read once from a system property, here cxgjj.xmpp, and takes the
     * built-in host when the property is unset.
     */
    public static final String IP_ZXZX = System.getProperty("cxgjj.xmpp", "10.53.10.17");
    /***消息的类型，文本，图片，表情符等***/
    public static final String MSG_TYPE_CONTENT = "0";
    public static final String MSG_TYPE_IMG = "1";
    /**
     * Read from property cxgjj.api; every TO_*, GET_ZFXY and HTTP_* URL is BaseApi followed
     * directly by a file name, so the property value must end with a slash, and because they are
     * all set when the interface initializes, changing the property later alters none of them.
     */
    public static final String BaseApi = System.getProperty("cxgjj.api", "http://gjj-service.example/appcx/");
    public String TO_YHKBIND = BaseApi+"appapi50043.json";//银行卡绑定
    public String TO_WXUNBIND=BaseApi+"appapi50040.json";//微信解绑
    public String TO_QDINFO=BaseApi+"appapi50039.json";//渠道信息
    //图片消息回执
    public static final int IMG_SEND_SUCCESS = 26;
    //图片上传成功
    public static final int IMG_UPLOAD = 27;
    public String TO_REUSER = BaseApi+"appapi50036.json";//重置接口
    public String TO_OTHER_ALLCHILDINFO = BaseApi+"appapi70013.json";//公积金动态接口
    public String TO_FINDPSD = BaseApi+"appapi50034.json";//找回密码-更改密码
    public String TO_VERSION_UPDATE = BaseApi+"appapi40301.json";//版本更新
    public String TO_CHANGEPWD = BaseApi+"appapi50035.json";//修改登录密码
    public String TO_DO_YJFK = BaseApi+"appapi40401.json";//意见反馈
    public String TO_QRCODE = BaseApi+"appapi40302.json";  //给客服二维码
    public String TO_WDYY = BaseApi+"appapi30305.json";  //我的预约
    public String TO_LPCX_DETAIL = BaseApi+"appapi00802.json";//楼盘详情
    public String TO_LPCX = BaseApi+"appapi20201.json";  //楼盘查询
    public String TO_TQHKINFO_COMMIT = BaseApi+"appapi03602.json";//提前还款提交评估
    public String TO_TQHKINFO = BaseApi+"appapi00615.json";  //提前还款信息
    public String TO_WYFTQINFO_COMMIT = BaseApi+"appapi03402.json"; //违约金提交评估
    public String TO_WYFTQINFO = BaseApi+"appapi03404.json"; //违约金信息
    public String TO_GETYKSF =BaseApi+"appapi90421.json" ;  //可视频柜员广播
    public String TO_YYKYYRQ =BaseApi+"appapi30302.json";    //课预约日期
    public String TO_YYSJDRS=BaseApi+"appapi30303.json";   // 时间段
    public String TO_YYQD=BaseApi+"appapi30304.json";  //渠道信息查询接口
    public String TO_YYCX=BaseApi+"appapi30306.json";//预约进度查询 不用 查看接口WDYY
    public String TO_ZJWD=BaseApi+"appapi10110.json";//追加文档
    public String TO_LOAN_JDCX=BaseApi+"appapi01101.json";//新增该接口 验证流程事务当前进度
    public String TO_NEWS_MULTI = BaseApi+"appapi70009.json";  //敬请期待接口
    public String TO_SMALL_TIPS = BaseApi+"appapi70007.json";  //om首页Viewfilpper
    /**
     * TO_NEWS_DETAIL and GET_ZFXY resolve to the same file, appapi70002.json.
     */
    public String TO_NEWS_DETAIL = BaseApi+"appapi70002.json";  //新闻详情
    public String TO_NEWS = BaseApi+"appapi70001.json";  //新闻中心
    public String TO_GETRATE = BaseApi+"appapi00905.json";  //汇率试算
    public String TO_GDVSSD = BaseApi+"appapi00902.json";  //贷款视算
    public String TO_HKJH = BaseApi+"appapi00903.json";  //还款试算
    public String TO_DKSS = BaseApi+"appapi00901.json";   //贷款试算
    public String TO_LOANDETAIL = BaseApi+"appapi00701.json";  //贷款详情
    public String TO_LOANINFO = BaseApi+"appapi00601.json";  //贷款信息
    public String TO_GJJDETAIL = BaseApi+"appapi00201.json";  //公积金详情
    public String TO_GJJINFO = BaseApi+"appapi00101.json";  //公积金信息
    public String GET_ZFXY = BaseApi+"appapi70002.json";
    public String TO_WDCX = BaseApi+"appapi10101.json";   //我的查询
    public String TO_REGEISTER = BaseApi+"appapi50010.json";  //注册
    public String TO_GETSMSCODE = BaseApi+"appapi50004.json";  //短信验证码
    public String TO_LOGIN = BaseApi+"appapi50006.json";  //登录
    public String TO_BSZN = BaseApi+"appapi90501.json";
    public String TO_GETMQTTTOKEN_BYVISITOR = BaseApi+"appapi90403.json";   //获取mqtt临时账号密码
    public String TO_GETMQTTTOKEN_BYUSER = BaseApi+"appapi90404.json";     //用户获取mqtt账号密码
    public String TO_GET_CHAT_HISTORY_REC = BaseApi+"appapi90405.json"; // 获取历史聊天记录
    public String TO_GETACCTOKEN_BYUSER = BaseApi+"appapi90413.json";//账号登陆获取Token

    public String TO_GET_CENTER_MSG = BaseApi+"appapi30201.json";  //客服消息中心

    public String HTTP_MQTT_SEND_MSG = BaseApi+"appapi90401.json";
    public String HTTP_UPLOAD_IMG = BaseApi+"appapi90423.json";
    //用户提交
    public String HTTP_SUGGUEST = BaseApi+"appapi90408.json";

    /**
     * DEFAULT and LOADDATA reuse 11 and 12, the values of MQTT_CONNECT_SUC and MQTT_CONNECT_ERR;
     * GETMSG to LOADMORE (1–3) equal VIEW_LOCAL to VIEW_SHOCK, and FINISH, INIT, LOGINOK and BACK
     * (5–8) equal the int fields at the end of the interface.
     */
    public static final int DEFAULT = 11;
    public static final int LOADDATA = 12;
    public static final int GETMSG = 1;
    public static final int SETDATA = 2;
    public static final int LOADMORE = 3;
    public static final int REFRESH = 4;
    public static final int FINISH = 5;
    public static final int INIT = 6;
    public static final int LOGINOK = 7;
    public static final int LOGINCANCEL = 10;
    /**
     * REFRESHYZM and DO_SCORE are both 9, and LOGINCANCEL and CLOSE_SCORE are both 10, so one
     * switch cannot list both names of a pair as case labels.
     */
    public static final int REFRESHYZM = 9;
    public static final int DO_SCORE = 9;
    /**
     * The image and file return codes use large, distinct values (23456, 5612, 56452, 5617), apart
     * from the small codes in this interface.
     */
    public static final int CUT_IMAGE_BACK = 23456;
    public static final int CAMERA_IMAGE_BACK = 5612;
    public static final int LOCAL_FILE_BACK = 56452;
    public static final String TAG_LOCALFILE_BACK = "TAG_LOCALFILE_BACK";
    public static final int IMAGE_CUT_BACK = 5617;
    /**
     * SUCCESS is the only int code equal to 0.
     */
    public static final int SUCCESS = 0;
    public static final int CLOSE_SCORE = 10;
    public static final int VIEW_LOCAL = 1;
    public static final int VIEW_PAGER = 2;
    public static final int VIEW_SHOCK = 3;
    public static final int BACK = 8;
    /**
     * Concatenates the external storage File with a relative path, fixing the directory when the
     * interface initializes; Splash and SplashCopy are files inside it.
     */
    public String AppPath = Environment.getExternalStorageDirectory() + "/KBaseApp/";
    public String Splash = AppPath + "splash.jpg";
    public String SplashCopy = AppPath + "splashcopy.jpg";
    /**
     * Attention and disturb flags are the strings "1" and "0", not booleans, so callers must
     * compare them with string equality.
     */
    public static final String ATTENTION_ONE = "1";
    public static final String ATTENTION_ZERO = "0";

    public static final String DISTURB_ONE = "1";
    public static final String DISTURB_ZERO = "0";
    /**
     * SharedPreferences的名称
     */
    public static final String SPN_SET = "spn_set";
    public static final String SPN_USER = "spn_user";

    /**
     * Holds 3000, written as three times one thousand.
     */
    long cancelabletime = 3 * 1000;
    /**
     * 拍照保存图片路径
     */
    String cameralSavePath = Environment.getExternalStorageDirectory() + "/camera.jpg";
    /**
     * Like cameralSavePath, this is an absolute path at the external storage root, whereas
     * httpCachePath and saveFolder below are relative names with no leading slash.
     */
    String CACHE_IMAGE = Environment.getExternalStorageDirectory() + "/cache.jpg";
    //http cache 路径
    String httpCachePath = "cxgjj/httpCache";

    //文件保存名称
    String saveFolder = "cxgjj";

    //登录信息存储
    String user_mobile = "user_mobile";

    String user_email = "user_email";


    /**
     * Fields without modifiers are still public static final; 5–8 here coincide with FINISH, INIT,
     * LOGINOK and BACK, while 20–24 and 32 appear nowhere else in the interface.
     */
    int GET_MQTT_CONNECT_INFO = 5;
    int MQTT_CONNECT = 6; //MQTT连接成功
    int MQTT_REC_MSG_LISTENTER = 7;
    int MQTT_SEND_MSG_SUC = 8; //发送消息
    int GET_PUSH_TOKEN = 20;
    int GET_DEVTOKEN_LISTENTER = 21;
    int GET_MSG_TOPIC_SUCCESS = 22;
    int GET_DISTURB_TIME_SUCCESS = 23;
    int INIT_MESSAGE_SET = 24;
    int ZXZX_lOAD_INIT_DATA = 32;

}
