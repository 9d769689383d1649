package com.talnenix.commonsdk.base.setting.net;

import com.talnenix.commonsdk.base.setting.SettingEntity;

public interface ISettingRequestListener {

    /**
     * Any HTTP answer: entity is the parsed body, null for an error code.
     */
    void onSuccess(int code, SettingEntity entity);

    /**
     * The call failed; message may be null.
     */
    void onFaile(String message);

}
