/*
 * Two stateless classifiers that reduce device data to a short channel label.
 * getAdjustChannelCategory parses an attribution callback JSON stored in SharedPreferences,
 * lower-cases its "network" field and maps it by substring to a fixed label;
 * SettingRequestController sends the result as user_channel. getLocalInstallCategory scans the
 * installed package list in a fixed group order and returns the label of the first group with any
 * hit. Each call rereads its source, and failures collapse to a default label rather than
 * throwing.
 */
package com.talnenix.commonsdk.base.utils;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class SegmentCategoryUtils {
    private static final String TAG = "SegmentCategoryUtils";

    /**
     * Returned when the stored callback JSON is empty, when its network field is empty, or when
     * parsing throws.
     */
    public static final String ADJUST_CHANNEL_DEF = "organic";

    /**
     * 根据adjust回传的network字段归类安装渠道
     */
    public static String getAdjustChannelCategory(Context context){
        String channelSource = "";
        try{
            String adjustCallbackData = SpUtils.getStrValueFromSP(context, "adjust_callback_json");
            LogUtils.e(TAG,"getAdjustInstallChannel adjust回传data:" + adjustCallbackData);
            if(StringUtils.isEmpty(adjustCallbackData)){
                LogUtils.e(TAG,"getAdjustInstallChannel adjust回传为空 返回默认organic");
                return ADJUST_CHANNEL_DEF;
            }
            JSONObject jsonObject = new JSONObject(adjustCallbackData);
            // The org.json optString returns "" when "network" is absent, which the empty check
            // below turns into the default.
            channelSource = jsonObject.optString("network");
            LogUtils.e(TAG,"getAdjustInstallChannel adjust回传 安装来源 channelSource:" + channelSource);
            if(StringUtils.isEmpty(channelSource)){
                LogUtils.e(TAG,"getAdjustInstallChannel adjust回传 安装来源是空返回 organic");
                return ADJUST_CHANNEL_DEF;
            }
            // Lower-casing makes the Latin keyword checks case-insensitive. The non-Latin markers
            // are unaffected by it.
            channelSource = channelSource.toLowerCase();
            // Branches are tested top to bottom, and the first substring hit wins, so a value
            // containing keywords from two branches gets the earlier branch's label. A value
            // matching no branch is returned as its lowercased raw text, for example "Some Net"
            // becomes "some net".
            if(channelSource.indexOf("adwords") >= 0){
                channelSource = "adwords";
            }else if(channelSource.indexOf("facebook") >= 0){
                channelSource = "facebook";
            }else if(channelSource.indexOf("snapchat") >= 0){
                channelSource = "snapchat";
            }else if(channelSource.indexOf("快手") >= 0){
                channelSource = "kuaishou";
            }else if(channelSource.indexOf("tiktok") >= 0 || channelSource.indexOf("海外头条") >= 0 || channelSource.indexOf("头条-海外") >= 0){
                channelSource = "tiktok";
            }else if(channelSource.indexOf("vungle") >= 0){
                channelSource = "vungle";
            }else if(channelSource.indexOf("unity") >= 0){
                channelSource = "unityads";
            }else if(channelSource.indexOf("ironsource") >= 0){
                channelSource = "ironsource";
            }else if(channelSource.indexOf("今日头条") >= 0 || channelSource.indexOf("toutiao") >= 0
                    || channelSource.indexOf("抖音") >= 0 || channelSource.indexOf("穿山甲") >= 0 || channelSource.indexOf("多盟") >= 0){
                channelSource = "toutiao";
            }else if(channelSource.indexOf("mintegral") >= 0){
                channelSource = "mintegral";
            }else if(channelSource.indexOf("applovin") >= 0){
                channelSource = "applovin";
            }else if(channelSource.indexOf("广点通") >= 0){
                channelSource = "腾讯社交广告";
            }else if(channelSource.indexOf("交叉推广") >= 0){
                // This marker maps to the label "0" instead of a name, and that is what the server
                // receives as user_channel.
                channelSource = "0";
            }else if(channelSource.indexOf("最右") >= 0){
                channelSource = "zuiyou";
            }else if(channelSource.indexOf("百度") >= 0){
                channelSource = "baidu";
            }else{
                LogUtils.e(TAG,"getAdjustChannelCategory 都没有命中 返回channel原始值:" + channelSource);
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
            channelSource = ADJUST_CHANNEL_DEF;
        }
        return channelSource;
    }

    //==============本地安装渠道================
    private static final String INSTALL_CATEGORY_OTHER = "install_other";
    private static final String INSTALL_CATEGORY_TENCENT = "install_tencent";
    private static final String INSTALL_CATEGORY_GOOGLE = "install_google";
    private static final String INSTALL_CATEGORY_FB = "install_facebook";
    private static final String INSTALL_CATEGORY_TOUTIAO = "install_toutiao";
    private static final String INSTALL_CATEGORY_BAIDU = "install_baidu";
    private static final String INSTALL_CATEGORY_ALIBABA = "install_alibaba";

    /**
     * Returns one of the seven INSTALL_CATEGORY labels. A null or empty package list returns the
     * other label immediately.
     */
    public static String getLocalInstallCategory(Context context){
        try{
            List<String> localInstallAppList = CommonDeviceUtil.getLocalInstallAppList(context);
            if(localInstallAppList == null || localInstallAppList.size() == 0){
                LogUtils.e(TAG,"getLocalInstallCategory 本地安装列表为空 返回other分类");
                return INSTALL_CATEGORY_OTHER;
            }
            // Each group gets its own full pass over the list, so group order decides, not package
            // order. A device with packages from both the first and second groups gets the first
            // group's label, even if the second group's package appears earlier in the list.
            for(String pkg : localInstallAppList){
                // Matching uses contains, not equality, so any package name that includes a
                // fragment also counts as a hit.
                if(pkg.contains("com.tencent.mm")  //wx
                        || pkg.contains("com.tencent.mobileqq") //qq
                        || pkg.contains("com.tencent.qqlive") //腾讯视频
                        || pkg.contains("com.tencent.news") //腾讯新闻
                        || pkg.contains("com.qq.ac.android") //腾讯动漫
                        || pkg.contains("com.tencent.tmgp.sgame") //腾讯王者荣耀
                        || pkg.contains("com.tencent.weread")){ //腾讯微信读书
                    LogUtils.e(TAG,"getLocalInstallCategory 返回腾讯分类");
                    return INSTALL_CATEGORY_TENCENT;
                }
            }
            for(String pkg : localInstallAppList){
                if(pkg.contains("com.android.chrome") // chrome
                        || pkg.contains("com.google.android.youtube")){ // youtube
                    LogUtils.e(TAG,"getLocalInstallCategory 返回google分类");
                    return INSTALL_CATEGORY_GOOGLE;
                }
            }
            for(String pkg : localInstallAppList){
                if(pkg.contains("com.instagram.android") //instagram
                        || pkg.contains("com.facebook.katana") //facebook
                        || pkg.contains("sk.forbis.messenger")){ //messenger
                    LogUtils.e(TAG,"getLocalInstallCategory 返回facebook分类");
                    return INSTALL_CATEGORY_FB;
                }
            }
            for(String pkg : localInstallAppList){
                if(pkg.contains("com.ss.android.ugc.aweme") // 抖音
                        || pkg.contains("com.ss.android.article.news") // 头条
                        || pkg.contains("com.ss.android.ugc.live")
                        || pkg.contains("com.ss.android.article.video")){ //西瓜
                    LogUtils.e(TAG,"getLocalInstallCategory 返回头条分类");
                    return INSTALL_CATEGORY_TOUTIAO;
                }
            }
            for(String pkg : localInstallAppList){
                if(pkg.contains("com.baidu.searchbox") // 百度
                        || pkg.contains("com.baidu.baidumap")  //baidumap
                        || pkg.contains("com.qiyi.video")){ //爱奇艺
                    LogUtils.e(TAG,"getLocalInstallCategory 返回百度分类");
                    return INSTALL_CATEGORY_BAIDU;
                }
            }
            for(String pkg : localInstallAppList){
                if(pkg.contains("com.taobao.taobao") // taobao
                        || pkg.contains("com.tmall.wireless")  //tianmao
                        || pkg.contains("com.uc.infoflow")
                        || pkg.contains("com.ucmobile.intl")  //uc
                        || pkg.contains("com.taobao.mobile.dipei")
                        || pkg.contains("com.eg.android.alipaygphone") //zhifubao
                        || pkg.contains("com.alibaba.android.rimet")){ //dingding
                    LogUtils.e(TAG,"getLocalInstallCategory 返回阿里巴巴分类");
                    return INSTALL_CATEGORY_ALIBABA;
                }
            }
        }catch (Throwable throwable){
            // Any exception, for instance from a null entry in the list, falls through to the same
            // other label returned when no group matches.
            throwable.printStackTrace();
        }
        LogUtils.e(TAG,"getLocalInstallCategory 前面分类都没有命中 返回other分类");
        return INSTALL_CATEGORY_OTHER;
    }

}
