/*
 * Holds the app's shared configuration as static fields: local storage paths, intent keys and
 * codes, server endpoint URLs and a set of mutable flags. Each endpoint is a string concatenated
 * once, during class initialization, from HOST_URL_HTTP or HOST_URL_HTTPS. Those two bases pass
 * through server(), so a kk.server system property redirects every URL derived from them. Java
 * initializes static fields in declaration order, so the two bases must stay above every field
 * that uses them. Otherwise that field either fails to compile or is built from null. The
 * non-final fields are process-wide state that any class can read or reassign.
 */
package com.kk.utils;

public class Constants {

    /**
     * Evaluated once when the class loads, from the device's external storage directory. The
     * trailing slash lets sub-paths be appended directly.
     */
    public static final String SD_PATH = android.os.Environment.getExternalStorageDirectory().getPath() + "/kk_lampapp_wifi/";   //SD卡路径
    /**
     * Nested under SD_PATH, so changing SD_PATH moves this directory too.
     */
    public static final String SD_PATH_SUBMIT_HOMEWORK_VOICE = SD_PATH + "Homework/voice/";             //提交作业语音存储路径
    public static final String IMG_LIST = "img_list";
    public static final String POSITION = "position";
    public static final String PIC_PATH = "pic_path";
    public static final int MAX_SELECT_PIC_NUM = 9;
    public static final int REQUEST_CODE_MAIN = 10;
    public static final int RESULT_CODE_VIEW_IMG = 11;

    /**
     * From here on most fields are not final, so any class can reassign them at run time.
     */
    public static boolean TMALL = false;
    public static String HOST_URL_HTTP = server("http://lamp-server.example/kkServer20/");        //兼容
    /**
     * Most endpoints below are built from this base. server() replaces the https scheme along with
     * the host, so a plain http kk.server address applies here as well.
     */
    public static String HOST_URL_HTTPS = server("https://lamp-server.example/kkServer20/"); //新增

    /**
     * The setting kk.server (a JVM system property such as http://127.0.0.1:18090): when set, the
     * given server URL goes to that address instead of its own scheme://host:port, path kept;
     * unset, the URL is returned as it is.
     */
    public static String server(String url) {
        String address = System.getProperty("kk.server");
        return address == null ? url : address + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    /**
     * Placing this below server() does not matter: field declaration order, not method placement,
     * decides initialization, and the HTTPS base is already set by this point.
     */
    public static String USER_DEBUG_INFO = Constants.HOST_URL_HTTPS + "debug/user/";

    /**
     * These three favor URLs use the HTTP base, while most other endpoints use HTTPS.
     */
    public static String ADD_FAVOR_FULL = Constants.HOST_URL_HTTP + "afanti/addFavor/";                   //添加收藏
    public static String REMOVE_FAVOR_FULL = Constants.HOST_URL_HTTP + "afanti/removeFavor/";             //取消收藏
    public static String GET_FAVOR_FULL = Constants.HOST_URL_HTTP + "afanti/getFavorQuestions/";          //获取收藏的题目
    //--------------->支付相关
    public static String Ping_ID = "YOUR_PING_APP_ID";
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static int GRADE_ID = 1;                                  //年级ID


    /**
     * Differs from UNBIND_USER_LAMP_FULL further down only by this trailing slash.
     */
    public static String UNBINDUSERLAMPFULL = HOST_URL_HTTPS + "user/lamp/unbindUserLamp/";//解绑台灯
    public static String GETCHANNEL = HOST_URL_HTTPS + "content/channel/";//分类列表
    public static String GETCHANNELARTICLELIST = HOST_URL_HTTPS + "content/article/list/channel/";//根据分类获取文章列表
    public static String GETARTICLEDETAIL = HOST_URL_HTTPS + "content/article/detail/";// 根据文章ID获取该文章详情
    public static String SETFAVORITEARTICLE = HOST_URL_HTTPS + "content/article/set/favorite/";//设置收藏文章
    public static String GETUSERFAVORITEARTICLELIST = HOST_URL_HTTPS + "content/article/user/favorite/list/";//获取用户收藏的文章列表
    public static String ADDUSERSHARE = HOST_URL_HTTPS + "content/article/user/share/";//增加用户分享文章
    public static String ADDARTICLECOMMENT = HOST_URL_HTTPS + "content/article/comment/";//增加评论
    public static String GETARTICLECOMMENTS = HOST_URL_HTTPS + "content/article/comments/";//根据用户ID和文章ID获取所有评论
    public static String SETARTICLELIKE = HOST_URL_HTTPS + "content/article/like/";// 根据用户ID和文章ID设置喜欢
    public static String GETALLAUTHORS = HOST_URL_HTTPS + "content/authors/";// 获取所有作者列表
    public static String GETAUTHORINFOR = HOST_URL_HTTPS + "content/author/";//根据作者ID获取作者信息
    public static String GETAUTHORARTICLES = HOST_URL_HTTPS + "content/author/articles/";//根据作者ID获取该作者所有文章列表
    public static String SUBAUTHOR = HOST_URL_HTTPS + "content/subscribe/";//订阅/取消。
    public static String GETUSERSTATUSOFARTICLE = HOST_URL_HTTPS + "content/user/article/status/";//获取用户对于文章列表的状态。例如：哪些被喜欢了等等。参数（用户ID，文章列表）
    public static String GETBANNER = HOST_URL_HTTPS + "content/banner/";//获取广告条（无用户ID则获取全部游客广告条，有用户ID则获取该用户的广告条）
    /**
     * Unlike most entries, this ends without a slash, so any appended text joins the last path
     * segment instead of starting a new one.
     */
    public static String GETSTARTPAGE = HOST_URL_HTTPS + "app/startup/page";//启动页面
    /**
     * ADDCHARACTER and GETCHARACTER hold identical strings, so the URL alone does not tell the two
     * apart.
     */
    public static String ADDCHARACTER = HOST_URL_HTTPS + "children/character/";//添加角色
    public static String GETCHARACTER = HOST_URL_HTTPS + "children/character/";//获取角色
    public static String USER_CHARACTERS = HOST_URL_HTTPS + "children/character/children/";//获取当前登录人的所有角色信息
    public static String GETCHILDRENOFLAMP = HOST_URL_HTTPS + "children/lamp/";//根据台灯ID获取所有在这个台灯上的角色
    public static String BINDCHILDRENWITHLAMP = HOST_URL_HTTPS + "children/lamp/binding/";//绑定角色与台灯
    public static String UPDATECHANNELIDFULL = HOST_URL_HTTPS + "push/updateChannelId/";//更新channelId
    public static String CHANGE_LAMP_COLOR = HOST_URL_HTTPS + "user/lamp/color/";
    public static String GETLAMPSTATUS = HOST_URL_HTTPS + "lamp/status/";
    public static String GETLOCALLAMPS = HOST_URL_HTTPS + "user/lamp/local/lamps";// 获取用户本地保存的台灯信息
    public static String GETUSERLAMPINFO = HOST_URL_HTTPS + "lamp/info/";                      // 获取用户台灯列表
    public static String GETUSERLAMPDEATILSINFO = HOST_URL_HTTPS + "user/lamp/info/";         //获取台灯详细信息 ---拓展
    public static String GETUSERLAMPINSTANTDATA = HOST_URL_HTTPS + "lamp/instant/data/";      //根據台燈ID獲取實時數據
    //台灯深度智能升级
    public static String MAKELAMPUPDATE = HOST_URL_HTTPS + "lamp/update/";
    //鉄皮台灯云端配置
    public static String MAKESERERLOADBALANCECONFIG = HOST_URL_HTTPS + "lamp/server/balance/";
    public static String MAKESERVERLOADLAMPFIRMWARE = HOST_URL_HTTPS + "lamp/server/firmware/";

    public static String CHILDREN_ALL = HOST_URL_HTTPS + "children/all/";
    /**
     * Equal to DELETE_USER_CHILD below.
     */
    public static String CHILDREN = HOST_URL_HTTPS + "children/";
    //------------>扫码添加台灯
    public static String GET_USER_LAMPS_FULL = HOST_URL_HTTPS + "user/lamp/lamps/";                           //获取用户绑定的台灯
    public static String UN_CONFIGED_LAMPS_FULL = HOST_URL_HTTPS + "user/lamp/lamp/noBinding/";               //获取未绑定的台灯
    /**
     * GETUSERLAMPQR and BINDUSERLAMPQR are identical strings.
     */
    public static String GETUSERLAMPQR = HOST_URL_HTTPS + "user/lamp/qr/";                                       //获取用户台灯二维码
    public static String BINDUSERLAMPQR = HOST_URL_HTTPS + "user/lamp/qr/";                                       //绑定用户台灯二维码
    /**
     * These flags and MyLampColor are shared by every class in the process. They start false (or
     * 0) and keep whatever value was last assigned; nothing here resets them.
     */
    public static boolean selectMipcaFlag = false;
    public static boolean SelectAddDevicesWayFlag = false;
    public static boolean MyLampDetailsFlag = false;
    public static int MyLampColor = 0;
    public static boolean MyDevicesWifiFlag = false;
    public static boolean MyMainActivityFlag = false;
    public static boolean PaySucceeFlag = false;
    public static boolean PlanSucceeFlag = false;

    public static String BINGD_USER_LAMP = HOST_URL_HTTPS + "user/lamp/bindUserLamp/";                                                //绑定用户与台灯关系
    public static String CHANGE_USER_LAMP_DESC_FULL = HOST_URL_HTTPS + "user/lamp/name/";                                                //修改用户台灯备注
    public static String DELETE_USER_CHILD = HOST_URL_HTTPS + "children/";                                                            //根据角色ID删除角色
    /**
     * The control and result URLs form pairs: lamp/light/ with lamp/light/result/, and lamp/angle/
     * with lamp/angle/result/.
     */
    public static String CONTROL_LIGHT = HOST_URL_HTTPS + "lamp/light/";                                                                  //控制台灯亮度
    public static String CONTROLALARMANGLE = HOST_URL_HTTPS + "lamp/angle/";                                                         //控制台灯角度
    public static String GETCONTROLLIGHTRESULT = HOST_URL_HTTPS + "lamp/light/result/";                                                   //获取控制台灯亮度结果
    public static String GETCONTROLALARMANGLERESULT = HOST_URL_HTTPS + "lamp/angle/result/";                                           //获取控制台灯角度结果
    public static String UNBIND_USER_LAMP_FULL = HOST_URL_HTTPS + "user/lamp/unbindUserLamp";                                                //解绑台灯
    public static String USER_LAMP_REPORT = HOST_URL_HTTPS + "user/lamp/report/";                                                    //获取用户台灯报告
    public static String USER_LAMP_DATA_DAYS = HOST_URL_HTTPS + "user/lamp/usedays/";                                                //获取某段时期的台灯使用数据
    public static String SHARE_IMAGE = server("https://api.share-server.example/kkServer20/createShareImg?");                                                     //生成分享链接

    /**
     * More process-wide mutable flags. Like those above, they start false.
     */
    public static boolean reportDetails = false;
    public static boolean reportDetailsFull = false;
    public static boolean wrongTitleFlag = false;
    public static String PRODUCTS_FULL = HOST_URL_HTTPS + "homework/products";                                                     //获取产品信息
    public static String HW_BUY_FULL = HOST_URL_HTTPS + "ppp/buyHwProd";                                                                 //购买产品
    public static String HW_RENEW_FULL = HOST_URL_HTTPS + "ppp/renewHwProd";                                                                 //续费产品
    public static String COUPON_EXCHANGE_FUL = HOST_URL_HTTPS + "homework/coupon";                                                                 //优惠券兑换
    public static String USER_PRODUCTS_FULL = HOST_URL_HTTPS + "homework/user/products/";                                                          //用户已购买信息
    public static String EXPLAIN_IMG_FULL = HOST_URL_HTTPS + "homework/explainImg/";                                                               //辅导标注图片
    /**
     * Same string as HOMEWORK_STATUS_FULL.
     */
    public static String MARK_IMG_FULL = HOST_URL_HTTPS + "homework/mark/";                                                                     //作业批改
    /**
     * Several entries below hold this exact homework/user/ string: UPLOAD_USER_STUDENT_INFO,
     * STUDENT_INFO, STUDENT_VOICE_INFO, HOMEWORK_FEEDBACK, USER_AFFIRM_FUHE and USE_BONUS. Only
     * their names differ.
     */
    public static String USER_HOMEWORKS_BY_SUBJECT_FULL = HOST_URL_HTTPS + "homework/user/";                                                      //获取用户作业信息
    public static String UNREAD_ORDER_COUNT_FULL = HOST_URL_HTTPS + "homework/user/order/unreadcount/";                                       //图片批改又未读的订单
    public static String SUMMARY_OF_TODAY_FULL = HOST_URL_HTTPS + "homework/summary/";                                                                //今日作业总结
    public static String SUMMARY_OF_TODAY_FULL_NEW = HOST_URL_HTTPS + "homework/newsummary/";                                                                //今日作业总结
    public static String USER_HOMEWORK_FULL = HOST_URL_HTTPS + "homework/";                                                                            //用户作业
    public static String RATE_ORDER_FULL = HOST_URL_HTTPS + "homework/rate/order/";                                                                    //评价订单
    public static String SERVICE_FULL = HOST_URL_HTTPS + "im/service/";                                                                                //im接口
    public static String USER_TOKEN_FULL = HOST_URL_HTTPS + "im/order/tokens/";
    public static String HOMEWORK_STATUS_FULL = HOST_URL_HTTPS + "homework/mark/";
    public static String MONTHLY_REPORT_FULL = HOST_URL_HTTPS + "homework/report/overall/user/";                                                      //月成绩单
    public static String USER_REPORT_FULL = HOST_URL_HTTPS + "homework/report/user/";                                                                  //用户报告信息
    public static String USER_READ_REPORT_COUNT = HOST_URL_HTTPS + "homework/user/report/unreadcount/";                                       //未读报告数
    public static String USER_UNREVIEW_ALL_HOMEWORK = HOST_URL_HTTPS + "homework/unreviewed/user/";                                          //批量操作
    public static String UPLOAD_USER_STUDENT_INFO = HOST_URL_HTTPS + "homework/user/";                                                    //客户端学生情况上传
    public static String TEXT_BOOKS_INFO = HOST_URL_HTTPS + "teacher/infoOpts";                                         //上传教材信息
    public static String STUDENT_INFO = HOST_URL_HTTPS + "homework/user/";                                                //获取学生情况
    public static String STUDENT_VOICE_INFO = HOST_URL_HTTPS + "homework/user/";                                                //获取学生信息
    public static String HOMEWORK_FEEDBACK = HOST_URL_HTTPS + "homework/user/";                                                         //作业反馈
    public static int isRequestDataFalg = 0;                                                                                              //今日作业是否需要请求数据
    public static String USER_AFFIRM_FUHE = HOST_URL_HTTPS + "homework/user/";                                                    //用户审核辅导情况
    public static String GET_VERFY_CODE = HOST_URL_HTTPS + "user/login/getSmsVerifyCode/";                                          //获取验证码
    public static String GET_USER_BONUSES = HOST_URL_HTTPS + "homework/bonuses/user/";                                                //获取用户红包信息
    public static String USE_BONUS = HOST_URL_HTTPS + "homework/user/";                                                                //使用用户红包
    /**
     * lamp/ is the leading segment of GETLAMPSTATUS, CONTROL_LIGHT and the other lamp/ entries, so
     * this value is a prefix of each.
     */
    public static String CONTROL_LAMP_CONFIG = HOST_URL_HTTPS + "lamp/";                                                              //老版本台灯配置修改,NEW

    public static String LOGIN_WITH_PASSWORD = HOST_URL_HTTPS + "user/login/pwd/";                                                     //密码登录
    public static String CHECK_IF_NEED_SETPWD = HOST_URL_HTTPS + "user/login/if/need/set/pwd/";                                    //检测登录后是否需要代码设置密码
    public static String CHECK_EXISTENCE = HOST_URL_HTTPS + "user/login/user/existence/";                                            //登录时校验用户信息是否存在
    public static String FORGET_PWD = HOST_URL_HTTPS + "user/login/user/";                                                                //忘记密码重置账户
    public static String WNDPOP_USER_TASK = HOST_URL_HTTPS + "wndpop/user/";                                                                //获取推广页面
    public static String HOMEWORK_TEMPLATE_ORDER = HOST_URL_HTTPS + "homework/order/template/subject/";                                    //获取今日作业模板图片列表
    public static String HOMEWORK_TEMPLATE_REPORT = HOST_URL_HTTPS + "homework/report/template/subject/";                                    //获取阶段报告模板图片列表
    public static String ADD_SHARE_HOMEWORK = HOST_URL_HTTPS + "homework/";                                                                 //分享今日作业
    /**
     * Starts at -1 and keeps that until some code assigns it.
     */
    public static int reportId = -1;
    public static String STUDENG_DATA_SHARE_RECORD = HOST_URL_HTTPS + "user/lamp/";

    public static String CLOUND_TEACHER_INVIATION_SHARE = HOST_URL_HTTPS + "api2/user/";
    /**
     * Declared final, unlike most URL fields here, so it cannot be reassigned after class
     * initialization.
     */
    public static final String URL_USER_BUNDLE_WECHAT = HOST_URL_HTTPS + "user/login/wx";

    public static boolean isRefactorPracticeFlag = false;
    public static boolean isPracticeDataFlag = false;
    public static boolean isReNew = false;
    public static boolean admireFlag = false;

    /**
     * The seven peiban/user/ fields from here down are final and hold the same string; only their
     * names separate them.
     */
    public static final String GETUSERPLAN = HOST_URL_HTTPS + "peiban/user/";                               //用户陪伴计划基本情况
    public static final String GETUSERLEVEL = HOST_URL_HTTPS + "peiban/user/";                              //获取学生作业掌握程度
    public static final String CREATUSERPLAN = HOST_URL_HTTPS + "peiban/user/";                            //创建陪伴计划
    public static final String MODIFYUSERPLAN = HOST_URL_HTTPS + "peiban/user/";                           //编辑陪伴计划
    public static final String GETCUEPEIBAN = HOST_URL_HTTPS + "peiban/user/";                             //当前陪办基本信息
    public static final String ADDUSERDIARY = HOST_URL_HTTPS + "peiban/user/";                            //添加用户作业
    public static final String GETUSERDIARIES = HOST_URL_HTTPS + "peiban/user/";                           //获取用户当日作业情况
    public static final String PEIBANFUKUAN = HOST_URL_HTTPS + "ppp/buyPeiBan/";                            //陪办付款
    public static final String GETGRADEALERT = HOST_URL_HTTPS + "homework/gradeChange/";                       //获取年级弹框信息
    public static final String PUTCHILDGRADE = HOST_URL_HTTPS + "user/profile/childgrade";                      //修改孩子年级

    public static String ALI_PAY = HOST_URL_HTTPS + "order/alipay/createOrder/";                                   //支付宝数据
    public static String WX_PAY = HOST_URL_HTTPS + "order/wechatpay/createOrder/";                                 //微信支付
    public static String ADMIRE_ALI_PAY = HOST_URL_HTTPS + "order/alipay/create/zan/user/";                   //赞赏支付宝支付
    public static String ADMIRE_WX_PAY = HOST_URL_HTTPS + "order/wechatpay/create/zan/user/";                 //赞赏微信支付
    /**
     * CHAT_SWITCH and SEND_MSG share the homework/msg prefix and end without a slash.
     */
    public static String CHAT_SWITCH = HOST_URL_HTTPS + "homework/msg/switch";                               //查看是否可以在线聊天
    public static String SEND_MSG = HOST_URL_HTTPS + "homework/msg";                               //进入教师与家长沟通
}
