/*
 * Loads the properties resource once, on the first getInstance call, and serves its values by key.
 * A missing resource or a load error leaves the table empty, so every key then reads as "".
 */
package com.talnenix.commonsdk.base.utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the basic config, talnenix_config.properties on the class path.
 */
public class TalnenixPropertiesUtils {
    private static final String TAG = "TalnenixPropertiesUtils";
    private static final String BASIC_CONFIG_FILE = "talnenix_config.properties";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TalnenixPropertiesUtils instance;
    private final Properties basicConfig = new Properties();

    private TalnenixPropertiesUtils(){
        // try-with-resources accepts a null resource and skips closing it, so the null check below
        // can return early.
        try(InputStream inputStream = TalnenixPropertiesUtils.class.getClassLoader().getResourceAsStream(BASIC_CONFIG_FILE)){
            if(inputStream == null){
                LogUtils.e(TAG, BASIC_CONFIG_FILE + " not found");
                return;
            }
            basicConfig.load(inputStream);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    public static TalnenixPropertiesUtils getInstance(){
        if(instance == null){
            synchronized (TalnenixPropertiesUtils.class){
                if(instance == null){
                    instance = new TalnenixPropertiesUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The value under key, or "" for a missing key.
     */
    public String getBasicConfigValue(String key){
        return basicConfig.getProperty(key, "");
    }

}
