/*
 * Decides whether an ad placement should pop up, and stores that decision in shared preferences
 * under the placement string. A caller runs setRule with a RuleType, a placement and the current
 * image URL, then reads the stored flag through ifShowAd, so setRule has to come first on each
 * check. Rule1 and Rule3 consume the flag: the first call under a new day or URL stores true, and
 * later calls with the same value store false. getImgSize separately picks one of four
 * width-specific image URLs.
 */
package com.pelveria.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cmp.com.common.helper.DeviceInfoHelper;

import com.pelveria.entity.AdImageEntity;
import com.pelveria.helper.SharePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @apiNote 广告上线规则
 * @apiNote 例如：同一天内不再弹出同样的广告；<br/>
 * 如果广告的图片发生了变化，则即使已经弹出过图片广告，仍然要弹出新的广告
 */
public class AdRuleUtil {

    /**
     * Rule codes as strings; setRule branches on the enum constant itself, never on this code.
     */
    public enum RuleType {
        Rule1("1"), Rule2("2"), Rule3("3"), Rule4("4");

        private String type;

        RuleType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public enum WhereAd {

        INDEX("index"), RECHARGE("recharge"), WELCOME("welcome");

        private String where;

        WhereAd(String where) {
            this.where = where;
        }

        public String getWhere() {
            return where;
        }

        public void setWhere(String where) {
            this.where = where;
        }

    }

    /**
     * 广告弹出参数设置
     */
    public void setRule(RuleType rule, Context context, String where, String imgUrl) {
        switch (rule) {
            case Rule1:
                // 同一天内只弹出一次同样的广告
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(date);
                // 添加当天第一次的时间
                if (!SharePreferenceHelper.getAdTime(context, where).equals(time)) {
                    SharePreferenceHelper.setAdTime(context, where, time);
                    SharePreferenceHelper.setIfShowAd(context, where, true);
                } else {
                    if (SharePreferenceHelper.getIfShowAd(context, where)) {
                        SharePreferenceHelper.setIfShowAd(context, where, false);
                    }
                }
                break;
            case Rule2:
                // 始终显示广告
                SharePreferenceHelper.setIfShowAd(context, where, true);
                break;
            case Rule3:
                // 如果广告的图片发生了变化，则重新弹出新的广告
                String urlBefore = SharePreferenceHelper.getImgUrl(context, where);
                // Same pattern keyed on the image URL: a changed URL is stored and shows the ad
                // once, and an unchanged one clears the flag.
                if (!urlBefore.equals(imgUrl)) {
                    SharePreferenceHelper.setImgUrl(context, where, imgUrl);
                    SharePreferenceHelper.setIfShowAd(context, where, true);
                } else {
                    if (SharePreferenceHelper.getIfShowAd(context, where)) {
                        SharePreferenceHelper.setIfShowAd(context, where, false);
                    }
                }
                break;
            // Leaves every stored value as it is, so ifShowAd returns whatever an earlier rule
            // stored.
            case Rule4:
                break;
            default:
                break;
        }
    }

    /**
     * 读取广告是否显示参数
     *
     * @return true--显示， false--不显示
     */
    public boolean ifShowAd(Context context, String where) {
        return SharePreferenceHelper.getIfShowAd(context, where);
    }


    /**
     * 根据图片url和屏幕宽度选择当前url
     * url由4个以"@@"分隔的地址组成，依次对应宽度 <640，640~720，720~1080，>=1080
     */
    public static String getImgSize(AdImageEntity.ResultEntity entity, final Context activity) {

        String mImgUrl = "";
        try {
            if (!TextUtils.isEmpty(entity.getImgurl())) {
                String[] temp = entity.getImgurl().split("@@");
                // 分辨率
                int mWidth = DeviceInfoHelper.getDeviceWidth((Activity) activity);

                // The four ranges are disjoint and cover every width, so exactly one index is
                // taken; for example, width 800 falls in 720 to 1080 and selects temp[2]. With
                // fewer than four segments the array access throws, and the catch leaves mImgUrl
                // at "". A context that is not an Activity ends the same way.
                if (mWidth < 640) {
                    mImgUrl = temp[0];
                }

                if (mWidth >= 640 && mWidth < 720) {
                    mImgUrl = temp[1];
                }

                if (mWidth >= 720 && mWidth < 1080) {
                    mImgUrl = temp[2];
                }

                if (mWidth >= 1080) {
                    mImgUrl = temp[3];
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mImgUrl;
    }

}
