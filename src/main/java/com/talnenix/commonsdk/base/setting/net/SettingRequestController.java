/*
 * Builds a flat string map of app configuration, device details and stored user values, sends it
 * asynchronously through the shared Retrofit instance, and hands the HTTP code and parsed
 * SettingEntity to an ISettingRequestListener. printLog is a separate diagnostic that dumps a
 * received entity to the log. requestSetting only reads the stored session, update time and user
 * type from SharedPreferences through SpUtils; nothing here writes them. Every step is wrapped in
 * catch blocks that print the exception, so neither method ever throws to its caller.
 */
package com.talnenix.commonsdk.base.setting.net;

import android.content.Context;

import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.net.RetrofitController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.CommonDeviceUtil;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SegmentCategoryUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingRequestController {
    private static final String TAG = "SettingRequestController";

    /**
     * The listener may be null, since every callback is null-guarded. If building the request
     * throws, the outer catch swallows it and no callback fires at all, so callers cannot count on
     * exactly one callback.
     */
    public static void requestSetting(Context context, String reqID, ISettingRequestListener requestCallBack){
        try{
            LogUtils.e(TAG,TAG + " request start");
            Retrofit retrofit = RetrofitController.getInstance().getRetrofit();
            // With no Retrofit instance, onFaile is called synchronously on the caller's thread.
            // On the network path, Retrofit delivers callbacks later instead.
            if(retrofit == null){
                LogUtils.e(TAG, TAG + " retrofit is null return");
                if(requestCallBack != null){
                    LogUtils.i(TAG,TAG + " onFaile");
                    requestCallBack.onFaile("retrofit is null");
                }
                return;
            }
            ISettingRetrofit request = retrofit.create(ISettingRetrofit.class);
            HashMap<String, String> mapParameter = new HashMap<>();
            // Whole seconds since the epoch as a decimal string, for example 1700000000123 ms
            // becomes "1700000000". The same string feeds both the token and the timestamp field,
            // so the two stay consistent.
            String timeStamp = (System.currentTimeMillis() / 1000) + "";
            String appName = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME);
            // The token is derived from the timestamp, the app name and the literal "android". The
            // same app name and platform are also sent as their own fields below.
            String token = CommonDeviceUtil.getToken(timeStamp, appName, "android");
            mapParameter.put("category", "all");
            mapParameter.put("reqId", reqID);
            mapParameter.put("sdk_version", BaseConstans.SDK_VERSION);
            mapParameter.put("app_id", TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_APPID));
            mapParameter.put("api_version", BaseConstans.API_VERSION);
            mapParameter.put("timestamp", timeStamp);
            mapParameter.put("token", token);
            // Session and updateTime are whatever was previously stored under these preference
            // keys. They are sent unchanged.
            mapParameter.put("session", SpUtils.getStrValueFromSP(context,"setting_request_session"));
            mapParameter.put("appName", appName);
            mapParameter.put("platform", "android");
            mapParameter.put("updateTime", SpUtils.getStrValueFromSP(context, "setting_request_update_time"));
            mapParameter.put("devids", CommonDeviceUtil.getDevids(context) );
            mapParameter.put("osVersion", CommonDeviceUtil.getOsVersion());
            mapParameter.put("appVersion", CommonDeviceUtil.getAppVersionName(context));
            mapParameter.put("appVersionCode", CommonDeviceUtil.getAppVersionCode(context));
            mapParameter.put("brand", CommonDeviceUtil.getPhoneBrand());
            mapParameter.put("model", CommonDeviceUtil.getModel());
            mapParameter.put("packageName", CommonDeviceUtil.getPackageName(context));
            mapParameter.put("networkType", CommonDeviceUtil.getNetworkType(context));
            mapParameter.put("language", CommonDeviceUtil.getLanguage(context));
            mapParameter.put("timeZone", CommonDeviceUtil.getmTimeZone());
            mapParameter.put("channel", CommonDeviceUtil.getChannel(context));
            mapParameter.put("ua", CommonDeviceUtil.getDefaultUserAgent_UI(context));
            String user_type = SpUtils.getStrValueFromSP(context,"setting_request_user_type");
            // Falls back to "0" whenever StringUtils.isEmpty reports the stored user type empty,
            // so the field is never empty.
            if(StringUtils.isEmpty(user_type)){
                user_type = "0";
            }
            mapParameter.put("user_type", user_type);
            // The normalized install-source label from SegmentCategoryUtils, "organic" when no
            // attribution data is stored.
            mapParameter.put("user_channel", SegmentCategoryUtils.getAdjustChannelCategory(context));
            // Concatenating with "" turns the install time into a string, as every value in this
            // map must be.
            mapParameter.put("install_ts", CommonDeviceUtil.getAppInstallTime(context) + "");
            Call<SettingEntity> callSetting = request.requestSetting(mapParameter);
            callSetting.enqueue(new Callback<SettingEntity>() {
                @Override
                public void onResponse(Call<SettingEntity> call, Response<SettingEntity> response) {
                    try{
                        LogUtils.e(TAG,TAG + " onResponse");
                        // Any HTTP status reaches onSuccess, including error codes. Retrofit's
                        // body() is null for unsuccessful responses, so the listener must check
                        // both the code and a possibly null entity.
                        if(response != null){
                            int code = response.code();
                            String message = response.message();
                            LogUtils.e(TAG,TAG + " onResponse code:" + code + "  message:" + message);
                            SettingEntity entity = response.body();
                            LogUtils.i(TAG, TAG + " entity:" + entity);
                            if(requestCallBack != null){
                                LogUtils.i(TAG,TAG + " onSuccess");
                                requestCallBack.onSuccess(code, entity);
                            }
                        }
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SettingEntity> call, Throwable t) {
                    try{
                        LogUtils.e(TAG,TAG + " onFailure");
                        // Retrofit calls onFailure for transport or conversion errors.
                        // t.getMessage() may be null, and that null is what onFaile receives.
                        t.printStackTrace();
                        if(requestCallBack != null){
                            LogUtils.i(TAG,TAG + " onFaile");
                            requestCallBack.onFaile(t.getMessage());
                        }
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Only logs. A null entity logs nothing, and a null detail or setting logs a marker line
     * instead.
     */
    public static void printLog(SettingEntity entity){
        if(entity != null){
            try{
                int status = entity.getStatus();
                LogUtils.e(TAG, "==========="+TAG + " print status:" + status);
                SettingEntity.DetailBean detail = entity.getDetail();
                if(detail != null){
                    LogUtils.e(TAG,TAG + " updatetime:" + detail.getUpdateTime());
                    if(detail.getSetting() != null){
                        List<SettingEntity.AppBean> appBeanList = detail.getSetting().getApp();
                        // The app list is walked before the unit list. An exception from either
                        // one ends the rest of the dump through the catch below.
                        for(SettingEntity.AppBean appBean:appBeanList){
                            LogUtils.e(TAG,TAG + " appBean appid:" + appBean.getAppID() + "  appkey:" + appBean.getAppKey()
                                    + "  cacheTimeS:" + appBean.getCacheTimeS() + "  requestTimeoutMs:"
                                    + appBean.getRequestTimeoutMs() + "  name:" + appBean.getName());
                        }
                        List<SettingEntity.UnitBean> unitBeanList = detail.getSetting().getUnit();
                        for(SettingEntity.UnitBean unitBean:unitBeanList){
                            LogUtils.e(TAG,"unitBean adOrder: " + unitBean.getAdOrder() + "  maxTimeInterval:" + unitBean.getMaxTimeInterval() + "  minTimeInterval:" +
                                    unitBean.getMinTimeInterval() + "  status:" + unitBean.getStatus() + "  unitID:" + unitBean.getUnitID() + "  name:" + unitBean.getName());
                        }
                    }else{
                        LogUtils.e(TAG,TAG + " detail.getSetting() is null");
                    }
                }else{
                    LogUtils.e(TAG,TAG + " detail is null");
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
    }

}
