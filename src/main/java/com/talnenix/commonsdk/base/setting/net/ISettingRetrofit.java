package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISettingRetrofit {

    /**
     * Posts the parameters as form fields to the settings path under the base URL.
     */
    @FormUrlEncoded
    @POST("setting")
    Call<SettingEntity> requestSetting(@FieldMap HashMap<String, String> mapParameter);

}
