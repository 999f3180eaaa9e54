package com.pelveria.pay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayStyle {

    private Context        context;
    private WxPayEntity    wxPayEntity;

    public WxPayStyle(Context context, WxPayEntity wxPayEntity) {
        this.context = context;
        this.wxPayEntity = wxPayEntity;
    }

    /**
     * Does nothing except create the API instance when the entity is null. Otherwise it registers
     * the entity's app ID and sends the entity's fields unchanged.
     */
    public void wxPay() {
        final IWXAPI msgApi;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        PayReq req = new PayReq();
        if (wxPayEntity != null) {
            // Registration is done before sendReq, with the same app ID that goes into the
            // request.
            msgApi.registerApp(wxPayEntity.getAppid());
            req.appId = wxPayEntity.getAppid();
            req.partnerId = wxPayEntity.getPartnerid();
            req.prepayId = wxPayEntity.getPrepayid();
            req.packageValue = wxPayEntity.getPackageX();
            req.nonceStr = wxPayEntity.getNoncestr();
            req.timeStamp = wxPayEntity.getTimestamp();
            req.sign = wxPayEntity.getSign();

            msgApi.sendReq(req);
        }
    }
}
