/*
 * Supplies the mobile OA client with server addresses, the signed-in user's stored details, device
 * and version strings, and fixed feature flags. Each address getter reads a key through PrefsStore
 * and falls back to a built-in default when the stored value is empty. The platform base URL is
 * then used to build the platform web service URL and the config file URL. User fields are
 * returned as stored, with no default. Several flags are constants, so the code that checks them
 * always takes the same path: isJAVAInterface returns false and isWxxEnable returns 1.
 */
package com.quaralia.mobileoa.utils;

import android.os.Build;
import android.text.TextUtils;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.prefs.PrefsStore;
import com.quaralia.frame.core.utils.DeviceUtil;

public class MOABaseInfo {

    /**
     * 平台接口地址
     */
    public static String getPlatformURL() {
        String platwebserviceurl = PrefsStore.getConfigValue("MOA_PLATFORM_ADDRESS");
        // An empty stored value means no platform address was set, so the built-in default is used
        // instead.
        if (platwebserviceurl.equals("")) {
            platwebserviceurl = getDefaultPlatformURL();
        }
        return platwebserviceurl;
    }

    /**
     * 平台server
     */
    public static String getPlatformWebservice() {
        return String.format("%s/services/MobileOaManageNew?wsdl", getPlatformURL());
    }

    /**
     * OA接口地址
     */
    public static String getOAInterfaceURL() {
        String rs = "";
        // needPlatform returns true, so the stored interface address is checked first and the else
        // branch is not reached.
        if (needPlatform()) {
            rs = PrefsStore.getConfigValue("MOA_Interface_Address");
            // An empty stored value falls back to the default, in the same way as the platform
            // address.
            if (rs.length() == 0) {
                rs = getDefaultOAInterfaceURL();
            }
        } else {
            rs = getDefaultOAInterfaceURL();
        }
        return rs;
    }

    /**
     * 获取默认OA接口地址
     */
    public static String getDefaultOAInterfaceURL() {
        return "http://203.0.113.10/OAWebService_V6";
    }

    /**
     * 获取默认平台接口地址
     */
    public static String getDefaultPlatformURL() {
        return "http://203.0.113.11:8080/MobilePlatform6";
    }

    /**
     * 获取默认的oa接口的调用标志
     */
    public static String getInterfaceFlag() {
        return "6001";
    }

    /**
     * 控制APP首页显示高级设置页面
     */
    public static boolean isDisplaySetConfigIcon() {
        return false;
    }

    /**
     * 是否需要平台
     */
    public static boolean needPlatform() {
        return true;
    }

    /**
     * 获取MQTTserverip
     */
    public static String getMQTTserverIP() {
        String mqtt_server_ip = PrefsStore.getConfigValue("MOA_MQTT_URI");
        // Without a stored MQTT URI, the default tcp address is used.
        if (mqtt_server_ip.length() == 0) {
            mqtt_server_ip = getDefaultMQTTServer();
        }
        return mqtt_server_ip;
    }

    /**
     * 获取默认MQTT地址
     */
    public static String getDefaultMQTTServer() {
        return "tcp://203.0.113.12:1883";
    }

    /**
     * 获取AppGuid
     */
    public static String getAppGuid() {
        return "xc_app";
    }

    /**
     * 获取用户密码
     */
    public static String getUserPassword() {
        return PrefsStore.getConfigValue("MOA_KEY_PSW");
    }

    /**
     * 获取UserGUID
     */
    public static String getUserGuid() {
        return PrefsStore.getConfigValue("MOA_KEY_UserGuid");
    }

    /**
     * 获取用户登录账号
     */
    public static String getUserLoginId() {
        return PrefsStore.getConfigValue("MOA_KEY_LoginId");
    }

    /**
     * 获取用户显示名称
     */
    public static String getUserDisplayName() {
        return PrefsStore.getConfigValue("MOA_KEY_DisplayName");
    }

    /**
     * 用户的OUGUID
     */
    public static String getOUGuid() {
        return PrefsStore.getConfigValue("MOA_KEY_OUGuid");
    }

    /**
     * DeviceId 设备ID
     */
    public static String getAppDeviceId() {
        return DeviceUtil.getDeviceId(AppUtil.getApplicationContext());
    }

    /**
     * AppVersionInfo 版本信息
     */
    public static String getAppVersionInfo() {
        // For example, version name "6.0", manufacturer "M", model "X" and SDK 29 give
        // "android_Phone_6.0(M_X_29)".
        return String.format("android_Phone_%s(%s_%s_%s)",
                DeviceUtil.getVersionName(AppUtil.getApplicationContext()),
                android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.VERSION.SDK_INT + "");
    }

    public static String getMobileVersion() {
        return "1";
    }

    public static String getUserType() {
        return "1";
    }

    public static String getWriteType() {
        return "";
    }

    /**
     * 签章写入方式
     */
    public static int getSignWriteType() {
        return 1;
    }

    /**
     * JAVA 接口地址
     */
    public static String getJavaFrameInterfaceURL() {
        String platwebserviceurl = PrefsStore.getConfigValue("MOAConfigKeys_JAVA_Interface_Address");
        if (platwebserviceurl.equals("")) {
            platwebserviceurl = getDefaultFrameInterfaceURL();
        }
        return platwebserviceurl;
    }

    public static String getDefaultFrameInterfaceURL() {
        return "http://203.0.113.13:8080/oarest";
    }

    /**
     * 是否是JAVA接口
     */
    public static boolean isJAVAInterface() {
        // isDisplaySetConfigIcon returns false, so the stored type is never read and this returns
        // false. With that flag on, only a stored "1" would select the Java interface.
        if (isDisplaySetConfigIcon()) {
            String typejava = PrefsStore.getConfigValue("MOAConfigKeys_WebService_TYPE");
            return "1".equals(typejava);
        }
        return false;
    }

    /**
     * 语音录入方式
     */
    public static int isWxxEnable() {
        if (isDisplaySetConfigIcon()) {
            String SpeechSelString = PrefsStore.getConfigValue("MOAConfigKeys_WXX_TYPE");
            // An empty stored value counts as 0. Any other value must parse as an integer, or
            // Integer.parseInt throws NumberFormatException.
            return Integer.parseInt(TextUtils.isEmpty(SpeechSelString) ? "0" : SpeechSelString);
        } else {
            // This is the branch taken while the advanced settings icon is hidden.
            return 1;
        }
    }

    public static int needWXX() {
        return -1;
    }

    /**
     * 获取服务获取配置文件地址
     */
    public static String getAppConfigUrl() {
        return String.format("%s/mobileconfig/moduleupdatefile/%s/androidphone.xml", getPlatformURL(), getAppGuid());

    }

    public static String getDJUserId() {
        return "androidtest001";
    }

    /**
     * 用户签章设置
     */
    public static boolean isUserNeedWriteSign() {
        // Only the exact stored string "1" turns signing on. Any other value, including empty,
        // gives false.
        return PrefsStore.getConfigValue("MOA_Key_WriteSign").equals("1");
    }
}
