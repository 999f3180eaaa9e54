/*
 * Opens the social-sharing panel for WeChat and WeChat Moments from a JSON description of the
 * content, and reports the outcome with toasts. Constructing the object, directly or through
 * shareContent, sets the WeChat platform keys, parses the JSON and opens the panel at once. The
 * same instance then receives the share results as the panel's listener.
 */
package com.pelveria.helper;

import android.app.Activity;
import android.content.Context;

import cmp.com.common.helper.ToastHelper;

import com.pelveria.entity.ShareContentEntity;
import com.google.gson.Gson;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper implements UMShareListener {
    private Context context;

    public ShareHelper(Context context,String shareContent) {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        this.context=context;
        // Any failure here, such as unparseable JSON or a context that is not an Activity, is
        // printed and swallowed, so the helper is still returned.
        try {
            showShareDialog(shareContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ShareHelper shareContent(Context context,String shareContent){
        return new ShareHelper(context,shareContent);
    }

    public void showShareDialog(String shareContent) throws Exception {
        Gson gson=new Gson();
        ShareContentEntity shareContentEntity=gson.fromJson(shareContent,ShareContentEntity.class);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
        };
        // The share carries an image built from imgUrl; the next call casts context to Activity,
        // so other contexts fail there.
        UMImage image=new UMImage(context,shareContentEntity.getImgUrl());
        new ShareAction((Activity)context).setDisplayList(displaylist)
                .withTitle(shareContentEntity.getTitle())
                .withText(shareContentEntity.getText())
                .withTargetUrl(shareContentEntity.getTargetUrl())
                .withMedia(image)
                .setListenerList(this)
                .open();
    }


    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastHelper.showToast(context, "分享成功了");
    }

    /**
     * Errors are ignored: no toast and no other handling.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastHelper.showToast(context, "分享取消了");
    }

}
