/*
 * Shared constants for the app: preference key strings, intent extra keys, server endpoint URLs,
 * request names and integer result codes. The String fields without final are public static, so
 * any code can reassign them at runtime, and the URL fields are computed by Constants.server when
 * the class is first loaded rather than being compile-time constants.
 */
package com.kk.utils;

public class Tag {
    /**
     * Not final, so unlike the final constants below these keys cannot be used as switch case
     * labels.
     */
    public static String ISFIRST = "isfirst";                   //是否是第一次打开
    public static String ISSECOND = "issecond";                 //第二次打开显示的欢迎界面

    public static String TRUNKCOUNT = "trunkcount";

    public static final int VER1 = 10507;

    public static String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static String EXTRAS_DEVICE_RSSI = "RSSI";
    public static String LOCSUC = "suc";


    /**
     * Evaluated once during class initialization; the literal passes through Constants.server and
     * the returned value is what the rest of the program reads.
     */
    public static String URL =Constants.server("http://api.example:8080");
    public static String Php=Constants.server("http://api.example/uploadimg.php");

    //请求主类名
    public static final String MAIN_USERLOGIN = "userLogin";        //用户登录信息
    /**
     * Request names are paired as one MAIN_ value with one SUB_ value, grouped under the two
     * headings above.
     */
    public static final String MAIN_POST_DATA = "postData";
    public static final String MAIN_USER_LAMP = "userLamp";        //用户

    //请求子类名
    public static final String SUB_USERLOGIN_REQUEST_SMS_VERIFY_CODE = "requestSmsVerifyCode";      //请求短信验证码
    public static final String SUB_USERLOGIN_LOGIN = "login";                                       //登陆
    public static final String SUB_TOKEN_LOGIN = "tokenLogin";                                      //token登录
    public static final String SUB_POST_DATA = "post";                                                      //测试
    public static final String SUB_USER_GET_LAMPS = "getLamps";                                     //获取全部台灯信息
    public static final String SUB_USER_BIND_LAMP = "bindLamp";                                     //为用户绑定台灯
    public static final String SUB_USER_LOGOUT = "logout";                                          //注销

    //错误码
    // 注册和登录 -1000 ~ -9000
    public static final int ERR_SUCCESS = 0x0;                                                 //正确
    /**
     * Login and registration failures are negative, and only ERR_SUCCESS is 0, so a caller can
     * treat any value below 0 as a failure.
     */
    public static final int ERR_VERIFY_CODE_INCORRECT = -1000; //验证码不正确
    public static final int ERR_PHONE_NUM_INCORRECT = -1001; //手机号不正确
    public static final int ERR_SEND_SMS_FAILED = -1002; //发送验证码失败
    public static final int ERR_INVALID_PHONE_NUM_OR_VERIFY_CODE = -1003; //手机号或验证码不正确
    public static final int ERR_INVALID_USER_ID = -1004; //无效的用户ID
    public static final int ERR_TOKEN_EXPIRED = -1005; //token 过期
    /**
     * -0x63 is -99 in decimal.
     */
    public static final int ERR_REQUEST_ARGS_ERR = -0x63; //请求数据错误

    // 异常 -10000 ~ -19999
    public static final int ERR_REQ_VERIFY_CODE_EXCEPTION = -10000; //请求验证码异常
    public static final int ERR_VERIFY_LOGIN_EXCEPTION = -10001; //验证码登陆异常
    public static final int ERR_TOKEN_LOGIN_EXCEPTION = -10002; //token 登陆异常
    public static final int ERR_ADD_USER_LAMP_EXCEPTION = -10003; //为用户绑定灯异常

    /**
     * Like URL, both search endpoints are resolved through Constants.server once at class load.
     */
    public static String SUBMIT_QUESTION_IMAGE_URL=Constants.server("http://search.example/cooperation_interface/submit_question_image_co/");
    public static String IMAGE_SEARCH_RESULT_URL=Constants.server("http://search.example/cooperation_interface/get_image_search_result_co/");

    public static void main(String[] args) {

    }


}
