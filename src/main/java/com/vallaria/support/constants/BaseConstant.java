package com.vallaria.support.constants;

/**
 * Groups storage keys, endpoint addresses and status codes as nested static classes, each read as
 * BaseConstant.Group.NAME.
 */
public class BaseConstant {

    public static class BaseSp{
        /**
         * Name of the store these keys belong to; renaming it leaves values already saved under
         * the old name behind.
         */
        public static final String SP_FILE_NAME = "mc.db";
        public static final String KEY_APP_TOKEN = "app_token";
        public static final String KEY_USER_INFO = "user_info";       //用户信息
        public static final String KEY_MC_USER_ID = "mc_user_id";     //mc 用户ID
        public static final String KEY_AREA_CODE = "area_code";
        public static final String KEY_GAME_SETTING = "game_setting";  //游戏内设置
    }

    public static class RequestUrl {
        /**
         * Every address below is this value joined to a path with no leading slash, so the
         * trailing slash here must stay. The system property vallaria.base_url replaces it.
         */
        public static final String BASE_URL = System.getProperty("vallaria.base_url", "https://api.service.example/"); //正式服
        public static final String INIT_INSTALL_URL = BASE_URL + "account/init-install"; //初始安装
        public static final String REGISTER_URL = BASE_URL + "account/reg"; // 注册
        public static final String LOGIN_URL = BASE_URL + "account/login"; // 登录
        public static final String UPDATE_TOKEN_URL = BASE_URL + "account/token"; // 更新token
        public static final String REQUEST_VERCODE_URL = BASE_URL + "sms"; // 验证码
        public static final String CREATE_ORDER_URL = BASE_URL + "account/recharge"; // 创建订单
        public static final String REQUEST_ORDERS_URL = BASE_URL + "account/recharges"; // 获取订单
        /**
         * Unlike most entries this ends in a slash, so any segment a caller appends follows it
         * directly.
         */
        public static final String NOTIFY_PAY_RESULT_URL = BASE_URL + "account/recharge/verify-res/"; // 通知支付结果
        public static final String PHONE_REGION_URL = BASE_URL + "static/info/region/"; //获取手机区号规则
        public static final String RESET_PWD_URL = BASE_URL + "account/reset-pwd";  //重置密码
        public static final String BIND_PHONE_URL = BASE_URL + "account/bind-phone"; //绑定手机号
        public static final String BIND_SOCIAL_ACCOUNT_URL = BASE_URL + "account/bind-tp"; //绑定第三方账户
        public static final String REQUEST_USERINFO_URL = BASE_URL + "account/info"; //获取用户信息
        public static final String AGREEMENT_URL = BASE_URL + "static/html/agreement.html";
        public static final String CUSTOMER_SERVICE_URL = BASE_URL + "static/info/customer-service.json"; //获取客服信息
    }

    //通用状态码
    public static class StatusCode {
        /**
         * Success is the only positive code; every error code is negative, and all codes must stay
         * distinct.
         */
        public static final int SUCCESS = 1; // 操作成功
        public static final int BASE_ERROR = -99; // 所有异常的基类
        public static final int DUPLICATE_ERROR = -1; // 部分表中重复的额外处理
        public static final int MISSING_PARAM_ERROR = -2; // 请求参数缺失＞类型或值不对 等同于错误的请求
        public static final int BAD_PARAM_ERROR = -3; // 请求参数错误，等同于错误的请求
        public static final int DB_OPT_ERROR = -4; // 数据库操作失败
        public static final int NOT_FOUND_ERROR = -5; // 请求资源不存在，服务器找不到对应的内容
        public static final int NOT_IMPLEMENT_ERROR = -6; // 所请求的方法未实现或功能无法使用
        public static final int NOT_EXCEPTED_ERROR = -7; // 服务器未满足请求者在请求中设置的某个预期（Expect请求头字段）
        public static final int SEND_SMS_ERROR = -8; // 发送短信错误
        public static final int PAY_ERROR = -9; //支付错误
        public static final int NETWORK_ERROR = -10; //网络请求错误
        public static final int SIGN_ERROR = -11; //签名错误
        public static final int AUTH_ERROR = -12; //认证错误
        public static final int AUTH_EXPIRE_ERROR = -13; //认证过期
    }


}
