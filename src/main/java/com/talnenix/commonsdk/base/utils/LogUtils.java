package com.talnenix.commonsdk.base.utils;

import android.util.Log;

/**
 * The library's log output, onto android.util.Log.
 */
public class LogUtils {

    public static void e(String tag, String msg){
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg){
        Log.i(tag, msg);
    }

}
