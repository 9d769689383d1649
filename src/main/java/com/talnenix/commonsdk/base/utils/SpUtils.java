package com.talnenix.commonsdk.base.utils;

import android.content.Context;

/**
 * Reads the values that are stored in the library's SharedPreferences.
 */
public class SpUtils {
    public static final String SP_NAME = "talnenix_commonsdk";

    /**
     * The string stored under key, or "" when there is none.
     */
    public static String getStrValueFromSP(Context context, String key){
        try{
            return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

}
