/*
 * Holds string constants for the app: page paths relative to a web asset root, two absolute asset
 * roots, server endpoint URLs, preference key names, and the class name used as the custom API
 * path. Callers build a page URL by joining a root with a page path. The root is either
 * crossPlatformAddress or the value stored in PrefsStore under the crossIP key.
 */
package com.quaralia.WMH.constant;

/**
 * 定制配置类
 * 
 */
public class DefaultConfig {

    /**
     * MQTT接收推送后的详情页
     */
    public static final String mqttDetailHtml = "bizlogic_homepage/info-detail.html?InfoID=";
    public static final String messageOpenHtml = "newspublic/homepage.html";
    public static final String messagePublicHtml = "http://192.168.201.78:90/applyPublicForMicroPortal.html";
    /**
     * Night-skin counterpart of messagePublicHtml; the two differ in host and page name.
     */
    public static final String messagePublicNightHtml="http://203.0.113.10:90/applyPublicForMicroPortal_h.html";
    /**
     * 主站首页
     */
    public static final String mainStation = "homepage/homepage.html";
    /**
     * 选择站点页面
     */
    public static final String chooseStation = "homepage/position.html";
    /**
     * 子站页面
     */
    public static final String otherStation = "homepage/substation.html";
    /**
     * 本地服务页
     */
    public static final String localService = "localservice/servicelist.html";
    /**
     * 跨平台资源的路径
     */
    public static final String crossPlatformAddress = "file:///android_asset/ejs.m7.gatewayxc/pages/";
    /**
     * 请求的资源在本地的路径
     */
    public static final String localPlatformAddress = "file:///android_asset/wmh.dcloud.epointsourcecode/html/";

    /**
     * 自定义API路径
     */
    public static final String customApiPath = "com.quaralia.WMH.action.ExtendClassImpl";

    /**
     * PrefsStore key for the chosen substation name; the home fragments load the main station page
     * when its value is empty or "许昌", and the substation page otherwise.
     */
    public static final String xc_substationname = "xc_substationname";


    //获取定位信息页面
    public static final String locationHtml = "homepage/position.html";
    //个人中心页面
    public static final String personalCenterHtml = "personalcenter/personalcenter.html";
    //互动页面
    public static final String huDongHtml = "government/governmenthomepage.html";
    //最新信息公开页面
    public static final String newestHtml = "bizlogic_information_public/information-public-index-list.html";
    //搜索信息的页面
    public static final String searchInfoHtml = "search/list.html";
    //忘记密码页面
    public static final String forgetPasHtml = "bizlogic_personal_center/retrieve-pwd-account.html";
    //注册页面
    public static final String registHtml = "bizlogic_personal_center/register-num.html";
    /**
     * 当前首页页面
     */
    public static final String homeHtml = "homepage/homepage.html";
    //设置页面
    public static final String settingHtml = "bizlogic_personal_center/setting.html";
    //服务端接口地址
    public static final String getPicture = "http://portal.example/webbuilder/rest/appServer";
    /**
     * Shares its base path with getPicture and adds the attachment upload action.
     */
    public static final String downLoadUrl = "http://portal.example/webbuilder/rest/appServer/addApplyAttach4Android";

    //本地地址的存储键
    public static final String localIP = "MOA_KEY_localIP";
    //跨平台地址的存储键
    public static final String crossIP = "MOA_KEY_crossIP";

}
