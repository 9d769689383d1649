/*
 * Gathers device and app facts for the settings request and derives its MD5 token. Each getter
 * reads one Android source and turns a failure into a fallback instead of throwing: most strings
 * fall back to "", the network type to "none", the install time to 0 and the installed list to
 * empty. The version and install-time getters share getPackageInfo, which looks up the app's own
 * package and gives null on failure.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.talnenix.commonsdk.base.constans.BaseConstans;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Device and app data for the settings request. No string it returns is null: a value that can't
 * be read is "".
 */
public class CommonDeviceUtil {

    /**
     * The MD5 hex digest of timeStamp + appName + platform.
     */
    public static String getToken(String timeStamp, String appName, String platform){
        try{
            // A null argument is concatenated as the text "null" rather than failing, so a digest
            // still comes out.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((timeStamp + appName + platform).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for(byte b : digest){
                // %02x writes each byte as two lowercase hex digits, treating it as unsigned: byte
                // -1 gives "ff" and byte 10 gives "0a", so the 16-byte digest becomes 32
                // characters, the same as okio's md5().hex() checked in the tests.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    public static String getDevids(Context context){
        try{
            return notNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    public static String getOsVersion(){
        return notNull(Build.VERSION.RELEASE);
    }

    public static String getAppVersionName(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : notNull(packageInfo.versionName);
    }

    public static String getAppVersionCode(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        // versionCode is an int, so this is its decimal text, e.g. 12 becomes "12"; "" only when
        // the package lookup failed.
        return packageInfo == null ? "" : packageInfo.versionCode + "";
    }

    public static String getPhoneBrand(){
        return notNull(Build.BRAND);
    }

    public static String getModel(){
        return notNull(Build.MODEL);
    }

    public static String getPackageName(Context context){
        return notNull(context.getPackageName());
    }

    /**
     * "wifi", "mobile", or "none" when there is no connected network.
     */
    public static String getNetworkType(Context context){
        try{
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected()){
                // Any connected type other than Wi-Fi, such as ethernet, is reported as "mobile".
                return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        // Also reached when the connectivity lookup throws, so a failure reads the same as being
        // offline.
        return "none";
    }

    public static String getLanguage(Context context){
        try{
            // get(0) is the first preferred locale; getLocales exists from API 24, and on older
            // releases the missing method is caught here and gives "".
            return notNull(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    public static String getmTimeZone(){
        return TimeZone.getDefault().getID();
    }

    /**
     * The app's channel from the basic config.
     */
    public static String getChannel(Context context){
        // Empty when the config file or key is missing, since getBasicConfigValue defaults to "".
        return TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_CHANNEL);
    }

    public static String getDefaultUserAgent_UI(Context context){
        try{
            return notNull(WebSettings.getDefaultUserAgent(context));
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * The app's first install time in milliseconds, 0 when it can't be read.
     */
    public static long getAppInstallTime(Context context){
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.firstInstallTime;
    }

    /**
     * The package names of the installed packages; empty when they can't be read.
     */
    public static List<String> getLocalInstallAppList(Context context){
        List<String> result = new ArrayList<>();
        try{
            for(PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)){
                result.add(packageInfo.packageName);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return result;
    }

    private static PackageInfo getPackageInfo(Context context){
        try{
            // Flags 0 fetches the basic PackageInfo of this app's own package; null tells callers
            // to use their fallback.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    private static String notNull(String value){
        return value == null ? "" : value;
    }

}
