package com.talnenix.commonsdk.base.net;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit on the settings server's base URL from the basic config.
 */
public class RetrofitController {
    private static final String TAG = "RetrofitController";

    private static volatile RetrofitController instance;
    private Retrofit retrofit;

    private RetrofitController(){
        String baseUrl = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_BASE_URL);
        try{
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }catch (Throwable throwable){
            // An empty or invalid base URL leaves retrofit null.
            LogUtils.e(TAG, TAG + " invalid base url:" + baseUrl);
            throwable.printStackTrace();
        }
    }

    public static RetrofitController getInstance(){
        if(instance == null){
            synchronized (RetrofitController.class){
                if(instance == null){
                    instance = new RetrofitController();
                }
            }
        }
        return instance;
    }

    /**
     * The Retrofit instance, or null when no valid base URL is configured.
     */
    public Retrofit getRetrofit(){
        return retrofit;
    }

}
