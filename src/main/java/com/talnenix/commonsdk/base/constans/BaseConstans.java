/*
 * Holds the key names read from the basic config through TalnenixPropertiesUtils, where a missing
 * key reads as "", plus two fixed version strings.
 */
package com.talnenix.commonsdk.base.constans;

public class BaseConstans {
    //==============basic config keys (talnenix_config.properties)================
    public static final String APP_SETTING_NAME = "app_name";
    public static final String APP_SETTING_APPID = "app_id";
    public static final String APP_SETTING_CHANNEL = "channel";
    public static final String APP_SETTING_BASE_URL = "setting_base_url";

    //==============sent with the settings request================
    public static final String SDK_VERSION = "1.0.0";
    public static final String API_VERSION = "1";
}
