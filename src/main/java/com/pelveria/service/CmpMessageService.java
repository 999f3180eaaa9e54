package com.pelveria.service;

import cmp.com.common.entity.BaseResult;

import com.pelveria.app.CmpApplication;
import com.pelveria.entity.CmpMessageReqEntity;
import com.pelveria.entity.CmpMessageResEntity;
import com.pelveria.entity.MessageListReqEntity;
import com.pelveria.entity.MessageListResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.net.API;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every call subscribes on a new thread and delivers to the given subscriber on the main thread,
 * so results and network failures reach the subscriber, not the caller.
 */
public class CmpMessageService{

    public static void getMessageCount(Subscriber subscriber) throws Exception {

        // Requires a stored login. Only the stored user ID is sent.
        UserInfoEntity userInfoEntity=SharePreferenceHelper.GetLoginUserInfo(CmpApplication.getInstence().getApplicationContext()).getUserInfo();
        CmpMessageReqEntity cmpMessageReqEntity=new CmpMessageReqEntity();
        cmpMessageReqEntity.setUserId(userInfoEntity.getUserId());
        API.MessageCountService messageCountService = CmpApplication.getInstence().createApi(API.MessageCountService.class);
        Observable<CmpMessageResEntity> observable = messageCountService.getMessageCount(cmpMessageReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }
    /**
     * Sends the caller's request entity as is, with no login lookup.
     */
    public static void getMessageList(MessageListReqEntity messageListReqEntity,Subscriber subscriber) throws Exception {

        API.MessageListService messageListService = CmpApplication.getInstence().createApi(API.MessageListService.class);
        Observable<MessageListResEntity> observable = messageListService.getMessageList(messageListReqEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }
    /**
     * Sends the list item entity itself as the update request body.
     */
    public static void updateMsgStatus(MessageListResEntity.ResultEntity resultEntity,Subscriber subscriber) throws Exception {

        API.UpdateMessageStatusService messageStatusService = CmpApplication.getInstence().createApi(API.UpdateMessageStatusService.class);
        Observable<BaseResult> observable = messageStatusService.updateMsgStatus(resultEntity);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }
}
