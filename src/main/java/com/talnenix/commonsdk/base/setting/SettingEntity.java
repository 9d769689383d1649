/*
 * Models the settings server's JSON answer as nested beans: a status, then a detail holding an
 * update time and a setting with lists of app and unit entries. Gson fills each private field from
 * the JSON key of the same name, so renaming a field breaks parsing of that key, and a key missing
 * from the JSON leaves its field at null or 0. Only getters exist, so callers can read these
 * objects but not change them.
 */
package com.talnenix.commonsdk.base.setting;

import java.util.List;

/**
 * The settings server's JSON answer, parsed by Gson.
 */
public class SettingEntity {
    private int status;
    private DetailBean detail;

    public int getStatus() {
        return status;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String updateTime;
        private SettingBean setting;

        public String getUpdateTime() {
            return updateTime;
        }

        public SettingBean getSetting() {
            return setting;
        }
    }

    public static class SettingBean {
        /**
         * Either list is null, not empty, when the JSON omits it; a JSON [] gives an empty list.
         */
        private List<AppBean> app;
        private List<UnitBean> unit;

        public List<AppBean> getApp() {
            return app;
        }

        public List<UnitBean> getUnit() {
            return unit;
        }
    }

    public static class AppBean {
        private String appID;
        private String appKey;
        private long cacheTimeS;
        private long requestTimeoutMs;
        private String name;

        public String getAppID() {
            return appID;
        }

        public String getAppKey() {
            return appKey;
        }

        public long getCacheTimeS() {
            return cacheTimeS;
        }

        public long getRequestTimeoutMs() {
            return requestTimeoutMs;
        }

        public String getName() {
            return name;
        }
    }

    public static class UnitBean {
        private int adOrder;
        private long maxTimeInterval;
        private long minTimeInterval;
        private int status;
        private String unitID;
        private String name;

        public int getAdOrder() {
            return adOrder;
        }

        public long getMaxTimeInterval() {
            return maxTimeInterval;
        }

        public long getMinTimeInterval() {
            return minTimeInterval;
        }

        public int getStatus() {
            return status;
        }

        public String getUnitID() {
            return unitID;
        }

        public String getName() {
            return name;
        }
    }
}
