/*
 * Gathers every server endpoint as a static final String built by appending a fixed path to
 * HOST_URL. Comments mark which entries are data services (.ashx) and which are web pages (.aspx).
 * The prefix is chosen once, when the class is initialized, so all endpoints always share one
 * host. The class has no methods or instance state.
 */
package com.lz.chengyu.bean;

public class UrlFianl {

    /**
     * Compile-time constant: because it is false, HOST_URL resolves to the second host, and every
     * URL below follows it.
     */
    public static final boolean isDebug = false;

    /**
     * Reached only through HOST_URL when isDebug is true.
     */
    public static final String TEST_HOST_URL = "http://apptest.idiomgame.example";

    /**
     * Evaluated once at class init; switching hosts means changing isDebug and rebuilding, since
     * the concatenated constants below are inlined wherever they are used.
     */
    public final static String HOST_URL
            = isDebug ? TEST_HOST_URL : "https://app.idiomgame.example";

    //登录验证接口
    public final static String AUTO_LOGIN = HOST_URL + "/webservice/base/AutoLogin.ashx";
    //注册接口
    public final static String USER_REGISTER = HOST_URL + "/webservice/base/UserReg.ashx";
    //微信登录接口
    public final static String WX_LOGIN = HOST_URL + "/webservice/base/LoginWeChat.ashx";
    //版本检测接口
    public final static String VERISON_CHECK = HOST_URL + "/webservice/base/VersionCheck.ashx";
    //用户信息接口
    public final static String USER_INFO = HOST_URL + "/webservice/account/UserInfo.ashx";
    //索引信息接口
    public final static String INDEX_INFO = HOST_URL + "/webservice/index/index.ashx";
    //福利页信息接口
    public final static String FULI_INFO = HOST_URL + "/webservice/fuli/fuli.ashx";
    //签到信息接口
    public final static String SIGN_INFO = HOST_URL + "/webservice/fuli/sign.ashx";
    //绑定微信接口
    public final static String WX_BIND = HOST_URL + "/webservice/account/BindWX.ashx";
    //崩溃接口
    public static final String CRASH_LOG = HOST_URL + "/webservice/log/log.ashx";
    //启动欢迎页广告配置接口
    public static final String LAUNCH_WELCOME_AD = HOST_URL + "/webservice/ad/launchAdConfig.ashx";
    //微信福利领取明细页
    public static final String TASK_MX = HOST_URL + "/page/usermx/coin_mx.aspx";
    //提现明细页
    public static final String PRIZE_MX = HOST_URL + "/page/usermx/prize_mx.aspx";
    //消息中心页
    public static final String MSG_CENTER = HOST_URL + "/page/usermx/msg_mx.aspx";
    //用户配置接口
    public static final String WEB_CONTROL = HOST_URL + "/page/weblayer/wlayerCtrl.aspx";
    //用户政策接口
    public static final String USER_ZHENGCE = HOST_URL + "/page/help/privacy.aspx";
    //用户协议接口
    public static final String USER_XIEYI = HOST_URL + "/page/help/policy.aspx";

    //游戏接口

    public static final String GAME_LIST_URL = HOST_URL + "/webservice/h5game/h5gameList.ashx";
    //小游戏1接口
    public static final String LITTLE_GAME_URL = HOST_URL + "/webservice/h5game/h5game.ashx";
    //小游戏2接口
    public static final String BAOQU_GAME_URL = HOST_URL + "/webservice/h5game/h5gameBq.ashx";
    //小游戏获取信息
    public static final String GAME_DATA = HOST_URL + "/webservice/h5game/h5gameData.ashx";
}
