/*
 * Shows a paged, pull-to-refresh list of activity messages and marks messages as read.
 * onActivityCreated sets the adapter and listeners, sets the message type to activity, and
 * requests page 1. The request object and pageNum are shared fields: loadMessageList fills in the
 * user id and page, onLoadMore advances pageNum, and MessageSubscriber appends successful results
 * or rolls pageNum back on failure. A tap on an item or an adapter callback first stores that
 * row's unread icon in unReadView; updateUnReadImgStatus then reports the read state and hides the
 * icon.
 */
package com.pelveria.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.MessageListReqEntity;
import com.pelveria.entity.MessageListResEntity;
import com.pelveria.entity.UserInfoEntity;
import com.pelveria.enums.MsgTypeEnum;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.CmpMessageService;
import com.pelveria.ui.activity.MessageDetailActivity;
import com.pelveria.ui.activity.RechargeActivity;
import com.pelveria.ui.adapters.CmpMessageAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityMessageFragment extends Fragment  implements XListView.IXListViewListener{
    @ViewInject(R.id.activity_msg_order_LV)
    XListView activity_msg_order_LV;

    @ViewInject(R.id.has_no_message_tv)
    TextView has_no_message_tv;

    private CmpMessageAdapter activityAdapter;
    /**
     * Holds every page loaded so far; onRefresh clears it, and successful page results are
     * appended to it.
     */
    private List<MessageListResEntity.ResultEntity> activityMsgList=new ArrayList<>();

    /**
     * Counts from 1; onLoadMore increments it before the request and the failure paths decrement
     * it, so it tracks the last page requested.
     */
    private int pageNum=1;

    CmpMessageAdapter.RefuseOrAgreeInterface refuseOrAgreeInterface=new CmpMessageAdapter.RefuseOrAgreeInterface() {
        @Override
        public void onRefuseOrAgree(MessageListResEntity.ResultEntity resultEntity, int position) {//适配器回调：更新对应条目的未读图标
            // Turns the data position into the index of a visible child; for example, position 5
            // with one header and first visible position 3 gives child 3. The result is null when
            // the row is off screen.
            View view=activity_msg_order_LV.getChildAt(position+activity_msg_order_LV.getHeaderViewsCount()-activity_msg_order_LV.getFirstVisiblePosition());
            // With a null view, only the read status is sent and no icon is changed.
            unReadView=view==null?null:(ImageView)view.findViewById(R.id.un_read_img);
            updateUnReadImgStatus(resultEntity);
        }
    };


    public ActivityMessageFragment() {
    }

    public static ActivityMessageFragment newInstance() {
        ActivityMessageFragment fragment = new ActivityMessageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setValues();
        setViews();
        // The type must be set before the first request, because the request reuses the same
        // entity.
        setLoadMesType(MsgTypeEnum.ACTIVITY);
        try {
            loadMessageList() ;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_layout, container, false);
        ViewUtils.inject(this, view);
        return view;
    }



    private void setValues(){
        activityAdapter=new CmpMessageAdapter(getActivity());
        activity_msg_order_LV.setAdapter(activityAdapter);
        activityAdapter.setRefuseOrAgreeInterface(refuseOrAgreeInterface);
    }
    private void setViews(){
        activity_msg_order_LV.setXListViewListener(this);
        activity_msg_order_LV.setPullLoadEnable(true);
        // The preference flag is false until onStopLoad has saved a load time once; until then the
        // current time is shown instead of a stored one.
        if (!SharePreferenceHelper.GetTimeBoolean(getActivity(), CommonVariables.PRIVATERCAR_ORDER_TIME, "activity_msg_isHave", false)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            activity_msg_order_LV.setRefreshTime(simpleDateFormat.format(new Date(System.currentTimeMillis())) + "");
        } else {
            activity_msg_order_LV.setRefreshTime(SharePreferenceHelper.GetTime(getActivity(), CommonVariables.PRIVATERCAR_ORDER_TIME, "activity_msg_time", "刚刚"));
        }
    }

    /**
     * Shared between the click handler, the adapter callback and updateUnReadImgStatus; callers
     * set it just before calling updateUnReadImgStatus.
     */
    ImageView unReadView=null;
    @OnItemClick(R.id.activity_msg_order_LV)
    void onMsgItemClick(AdapterView<?> parent, View view, int position, long id){
        /**
         * 判断是否已读并更改点击消息条目时，未读图标显示，更改已读
         */
        MessageListResEntity.ResultEntity msgEntity= activityMsgList.get(position-1);
        // The icon must be stored before the status update so that the tapped row's icon is the
        // one hidden.
        unReadView=(ImageView)view.findViewById(R.id.un_read_img);//是否已读
        updateUnReadImgStatus(msgEntity);
        Intent intent=new Intent();
        /**
         * 分三种情况处理
         */
        if(!TextUtils.isEmpty(msgEntity.getLinkType())){
            if(msgEntity.getLinkType().equals("2")){ //跳转到指定页面
                if(msgEntity.getCipherCode().equals("cz")){
                    intent.setClass(getActivity(), RechargeActivity.class);
                }
            }else if(msgEntity.getLinkType().equals("0")){ //显示消息内容
                intent.setClass(getActivity(), MessageDetailActivity.class);
                intent.putExtra("msg_detail",msgEntity);
                intent.putExtra("h5",false);
            }else if(msgEntity.getLinkType().equals("1")||msgEntity.getLinkType().equals("3")){ //显示h5页面内容
                intent.setClass(getActivity(),MessageDetailActivity.class);
                intent.putExtra("h5",true) ;
                intent.putExtra("url",msgEntity.getLinkURL());
            }
            // No component is set for an unmatched type or cipher code, so no activity is started.
            if(intent.getComponent()!=null){
               startActivity(intent);
            }
        }
    }
    /**
     * 根据条目读取状态，判断未读图标是否显示
     * @param msgEntity
     */
    private void updateUnReadImgStatus(MessageListResEntity.ResultEntity msgEntity){
        // Only status "0" triggers a read update. The icon is hidden right after the request is
        // sent, without waiting for the response.
        if(msgEntity.getStatus().equals("0")){
            try {
                updateMsgStatus(msgEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(unReadView!=null){
                unReadView.setVisibility(View.INVISIBLE);
            }
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onRefresh() {
        // Clearing the list and resetting to page 1 makes the next result replace the list rather
        // than extend it.
        activityMsgList.clear();
        pageNum=1;
        try {
            loadMessageList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onLoadMore() {
        pageNum++;
        // Reuses the entity that setLoadParams filled earlier, so only the page number changes;
        // this depends on the first load having set the user id.
        messageListReqEntity.setCurrent(pageNum+"");
        try {
            CmpMessageService.getMessageList(messageListReqEntity,new MessageSubscriber() );
        } catch (Exception e) {
            // If sending the request throws, the page number is rolled back so the next load-more
            // asks for the same page again.
            pageNum--;
            e.printStackTrace();
        }
    }
    private void onStopLoad() {
        activity_msg_order_LV.stopRefresh();
        activity_msg_order_LV.stopLoadMore();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time=simpleDateFormat.format(new Date(System.currentTimeMillis()))+"";
        activity_msg_order_LV.setRefreshTime(time);
        // Saves the time and the flag that setViews reads, so the next visit shows this load time.
        SharePreferenceHelper.Set(getActivity(),"activity_msg_time",time,"activity_msg_isHave",true,CommonVariables.PRIVATERCAR_ORDER_TIME);
    }

    MessageListReqEntity messageListReqEntity=new MessageListReqEntity();
    /**
     * 根据请求消息类型设置请求参数，MsgTypeEnum.ACTIVITY(活动消息)MsgTypeEnum.PERSON（人工消息）MsgTypeEnum.SYS(系统消息)
     * @param msgTypeEnum
     */
    public void setLoadMesType(MsgTypeEnum msgTypeEnum){
        switch (msgTypeEnum){
            case ACTIVITY:messageListReqEntity.setMsgType("3");
                break;
            case PERSON:messageListReqEntity.setMsgType("2");
                break;
            case SYS: messageListReqEntity.setMsgType("1");
                break;
            // Any other enum value leaves the previously set type unchanged.
            default:
                break;
        }
    }

    private void setLoadParams(){
        // The user id comes from the saved login info on every load, so a change of user applies
        // on the next refresh.
        UserInfoEntity userInfoEntity= SharePreferenceHelper.GetLoginUserInfo(CmpApplication.getInstence().getApplicationContext()).getUserInfo();
        messageListReqEntity.setUserId(userInfoEntity.getUserId());
        messageListReqEntity.setCurrent(pageNum+"");
    }
    private void loadMessageList() throws Exception {
        setLoadParams();
        CmpMessageService.getMessageList(messageListReqEntity,new MessageSubscriber() );
    }

    public  void handleMessageListData(MessageListResEntity msgListResEntity){
        onStopLoad(); /***加载数据，首先关闭刷新***/
        // The empty notice appears only when nothing has been loaded at all; an empty later page,
        // such as page 3 after 20 items, keeps the existing list visible.
        if(msgListResEntity.getResult().size()<=0 && activityMsgList.size()<=0){ /*****本次请求为空且列表中没有数据****/
            activity_msg_order_LV.setVisibility(View.GONE);
            has_no_message_tv.setVisibility(View.VISIBLE);
        }else{
            activityMsgList.addAll(msgListResEntity.getResult());/***上拉加载追加数据*****/
            activityAdapter.refresh(activityMsgList);/**刷新适配器数据**/
            activity_msg_order_LV.setVisibility(View.VISIBLE);/**显示数据表******/
            has_no_message_tv.setVisibility(View.GONE);
        }
    }

    private void updateMsgStatus(MessageListResEntity.ResultEntity msgEntity) throws Exception {
        CmpMessageService.updateMsgStatus(msgEntity,new UpdateMsgStatusSubscriber(getActivity()));
    }
    public class MessageSubscriber extends DefaultSubscriber<MessageListResEntity> {
        @Override
        public void next(MessageListResEntity msgListResEntity) {
            // Both the success and failure paths stop the refresh and load-more indicators; only
            // the success path updates the stored refresh time.
            if(SuccessHelper.success(msgListResEntity)){
                handleMessageListData(msgListResEntity);
            }else{
                activity_msg_order_LV.stopRefresh();
                activity_msg_order_LV.stopLoadMore();
                // A failed page after the first steps pageNum back; for example, a failure on page
                // 3 leaves pageNum at 2, so the next load-more asks for page 3 again.
                if(pageNum>1){
                    pageNum--;
                }else{
                    // On page 1 the adapter is redrawn from the current list, which onRefresh has
                    // already emptied.
                    activityAdapter.refresh(activityMsgList);
                }
            }

        }

        @Override
        public void error() {//请求失败，首页请求时显示空数据
            ToastHelper.showToast(getActivity(),"网络错误");
            activity_msg_order_LV.stopRefresh();
            activity_msg_order_LV.stopLoadMore();
            // Same rollback as in next; on page 1 the list is also emptied, so the screen shows no
            // stale rows after a failed first load.
            if(pageNum>1){
                pageNum--;
            }else{
                activityMsgList.clear();
                activityAdapter.refresh(activityMsgList);
            }
        }


    }
    public class UpdateMsgStatusSubscriber extends DefaultSubscriber<BaseResult> {

        public UpdateMsgStatusSubscriber(Context context) {
            super(context);
        }

        @Override
        public void next(BaseResult baseResult) {

        }

        @Override
        public void error() {

        }
    }

}
