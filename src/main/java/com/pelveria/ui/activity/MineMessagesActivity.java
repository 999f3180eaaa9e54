/*
 * Shows the user's messages page by page in an XListView with pull-to-refresh and load-more. Each
 * row is either an invite (message type "2") with agree and refuse buttons, or a plain entry
 * showing content and time. The page field holds the last requested page. A refresh resets it to 1
 * and clears the list, load-more advances it, and a failed load rolls it back. Agree or refuse
 * POSTs the new status for one row and, on success, updates that row locally without reloading.
 * Each successful load stores its time, and the next onCreate shows that time as the refresh time.
 */
package com.pelveria.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.BaseResult;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.views.TitleView;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.MessageInfo;
import com.pelveria.entity.MessageInfoResult;
import com.pelveria.entity.MessageInviteEntity;
import com.pelveria.entity.MineMessageEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MineMessagesActivity extends BaseActivity implements XListView.IXListViewListener
{
    @ViewInject(R.id.mine_message_listview)
    private XListView mListView;
    @ViewInject(R.id.mine_message_title)
    TitleView messageTitle;
    @ViewInject(R.id.mine_message_list_line)
    private View LineView;
    /**
     * Static, but replaced with a new list in every onCreate. The adapter reads from it, page
     * loads append to it, and the invite callbacks update entries in it by position.
     */
    public static List<MessageInfoResult.ResultEntity> mList;
    private CommonAdapter<MessageInfoResult.ResultEntity> mAdapter;
    private HashMap<Integer, Boolean> isSelected;
    private MessageInfoResult jsonEntity;
    private MessageInfo mParameter;
    private int pagesize = 10;
    /**
     * 1-based page number of the most recent load request.
     */
    private int page = 1;
    public boolean boo1 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_messages);
        ViewUtils.inject(this);
        // Must exist before setValues, because the adapter is built over this list instance.
        mList = new ArrayList<MessageInfoResult.ResultEntity>();
        isSelected = new HashMap<Integer, Boolean>();
        mParameter = new MessageInfo();
        messageTitle.titleTV.setText("消 息");
        mListView.setPullLoadEnable(true);
        setValues();
        // The first load passes true, so a loading dialog is shown. Refresh and load-more pass
        // false.
        loadMessageData(page, true);

        // If no successful load has stored its time yet, the current time is shown. Otherwise the
        // stored time is shown, with "刚刚" as the fallback.
        if (!SharePreferenceHelper.GetTimeBoolean(this, CommonVariables.MANAGER_ORDER_TIME, "isHave", false))
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 获取系统时间
            mListView.setRefreshTime("" + format.format(new Date(System.currentTimeMillis())));
        }
        else
        {
            mListView.setRefreshTime(SharePreferenceHelper.GetTime(this, CommonVariables.MANAGER_ORDER_TIME, "time", "刚刚"));
        }
        mListView.setXListViewListener(this);
    }

    @Override
    public void setValues()
    {
    	// CommonAdapter calls convert for each visible row. Row views are reused, so both branches
    	// set the visibility of both layouts.
    	mAdapter = new CommonAdapter<MessageInfoResult.ResultEntity>(this, mList, R.layout.mine_message_list_item)
        {
            @Override
            public void convert(final ViewHolder helper, final MessageInfoResult.ResultEntity item)
            {
                LinearLayout userCarLL = helper.getView(R.id.message_list_item_left);
                RelativeLayout inviteRL = helper.getView(R.id.invite_message_item_RL);
                TextView tvOrderNo = helper.getView(R.id.message_list_item_ordernum);
                TextView tvTime = helper.getView(R.id.message_list_item_time);
                TextView tvInviteName = helper.getView(R.id.invite_name_tv);
                TextView tvInvitePhone = helper.getView(R.id.invite_phone_tv);
                TextView tvInviteTime = helper.getView(R.id.invite_time);
                Button btnRefuse = helper.getView(R.id.mine_message_refuse_btn);
                Button btnAgree = helper.getView(R.id.mine_message_agree_btn);
                if(item.getMessage_type().equals("2"))
                {
                	inviteRL.setVisibility(View.VISIBLE);
                	userCarLL.setVisibility(View.GONE);
                	//车队邀请加入具体信息
                	tvInviteName.setText(item.getContent_information_content());
                	// For a sent time shaped yyyy-MM-dd HH:mm:ss, split("-")[1] is the month and
                	// [2] is "dd HH:mm:ss". Splitting that on ":" gives "dd HH" and "mm", so the
                	// text reads "MM-dd HH:mm".
                	tvInviteTime.setText(item.getSent_time().split("-")[1]+"-"+item.getSent_time().split("-")[2].split(":")[0]+":"+item.getSent_time().split("-")[2].split(":")[1]);
                	// Status "1" means pending and shows both buttons. "2" shows the agreed label
                	// and hides agree. Any other value shows the refused label.
                	if(item.getAudi_status().equals("1"))
                	{
                		btnRefuse.setVisibility(View.VISIBLE);
                		btnAgree.setVisibility(View.VISIBLE);
                		btnRefuse.setText("拒绝");
        				btnAgree.setText("同意");
        				btnRefuse.setTextColor(getResources().getColor(R.color.textColor4));
                	}else if(item.getAudi_status().equals("2"))
                	{
                		btnRefuse.setText("已同意");
        				btnRefuse.setTextColor(getResources().getColor(R.color.textColor2));
        				btnRefuse.setBackgroundResource(R.drawable.message_shape);
        				btnAgree.setVisibility(View.GONE);
                	}else
                	{
                		btnRefuse.setText("已拒绝");
        				btnRefuse.setTextColor(getResources().getColor(R.color.textColor2));
        				btnRefuse.setBackgroundResource(R.drawable.message_shape);
        				btnAgree.setVisibility(View.GONE);
                	}
                	btnRefuse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The status is checked again on click, so the button on an already
							// handled row does nothing. Refuse sends "3", matching the refused
							// label shown for values other than "1" and "2".
							if(item.getAudi_status().equals("1"))
							{
								MobclickAgent.onEvent(MineMessagesActivity.this, "cmp-0048");
								// helper.getPosition() is the row index, which refuseAgreeRequest
								// uses to index mList.
								refuseAgreeRequest(mList, "3",helper.getPosition());
							}

						}
					});
                	btnAgree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(item.getAudi_status().equals("1"))
							{
								MobclickAgent.onEvent(MineMessagesActivity.this, "cmp-0049");
								// Agree sends "2", the status that the adapter displays as agreed.
								refuseAgreeRequest(mList, "2",helper.getPosition());
							}

						}
					});
                	
                	
                }else
                {
                	
                	inviteRL.setVisibility(View.GONE);
                	userCarLL.setVisibility(View.VISIBLE);
                	tvOrderNo.setText(item.getContent_information_content());
                	tvTime.setText(item.getSent_time().split("-")[1]+"-"+item.getSent_time().split("-")[2].split(":")[0]+":"+item.getSent_time().split("-")[2].split(":")[1]);
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * Sends the row's order number as the id, the user's enterprise id and the new status, with
     * the stored access token as a header. Only a response code of "200" changes the row.
     */
    private void refuseAgreeRequest(List<MessageInfoResult.ResultEntity> mData,final String state,final int position) {
		LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(MineMessagesActivity.this);
		MessageInviteEntity messageInviteEntity = new MessageInviteEntity();
		messageInviteEntity.setId(mData.get(position).getOrder_no());
		messageInviteEntity.setEnt_id(userInfo.getUserInfo().getEntId());
		messageInviteEntity.setAudi_status(state);
		Gson gson = new Gson();
		try {
			LogUtils.d("请求信息:" + gson.toJson(messageInviteEntity));
			Map<String, String> mMapHeader = new HashMap<String, String>();
			mMapHeader.put("accessToken", userInfo.getAccessToken());
			StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(messageInviteEntity));
			BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
			final HttpUtils http = new HttpUtilsHelper(MineMessagesActivity.this, "", true);
			// Sets the request timeout to 60 seconds, in milliseconds.
			http.configTimeout(60 * 1000);
			http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.IAPPLYNVITERE), baseReqParams, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					LogUtils.d("开始信息:" + "开始上传...");
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("消息成功信息:" + responseInfo.result);
					Gson mGson = new Gson();
					BaseResult baseResult = mGson.fromJson(responseInfo.result, BaseResult.class);
					if (null != baseResult && baseResult.getCode().equals("200")) {
						// Uses the position captured at click time. The list is not reloaded, so
						// the adapter redraws this row in its handled form.
						mList.get(position).setAudi_status(state);
						mAdapter.notifyDataSetChanged();
					} else {
						if (null != baseResult) {
							DialogHelper.Alert(MineMessagesActivity.this, baseResult.getMsg());
						} else {
							ToastHelper.showToast(MineMessagesActivity.this, "请求返回数据失败");
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					LogUtils.d("异常信息:" + msg);
					Toast.makeText(MineMessagesActivity.this.getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (UnsupportedEncodingException e) {
			// If the body cannot be encoded, no request is sent. The stack trace is only printed
			// and the user gets no message.
			e.printStackTrace();
		}
	}
    
    
    /**
     * 加载消息数据
     */
    private synchronized void loadMessageData(int page,boolean ifShow) {
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
        MineMessageEntity loginfo = new MineMessageEntity();
        loginfo.setLogin_id(userInfo.getUserInfo().getUserId());
        loginfo.setPage_num(""+page);
        loginfo.setEnt_id(userInfo.getUserInfo().getEntId());
        loginfo.setUser_phone(userInfo.getUserInfo().getPhone());
        Gson gson = new Gson();
        try {
            LogUtils.d(gson.toJson(loginfo) + "--消息信息");
            Map<String, String> mMapHeader = new HashMap<String, String>();
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(loginfo));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);
            HttpUtils http;
            if(ifShow == true)
            {
            	http = new HttpUtilsHelper(MineMessagesActivity.this, "正在加载....", true);
            }else{
            	http = new HttpUtilsHelper(MineMessagesActivity.this, "", false);
            }
            
            http.configTimeout(60 * 1000);
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.API_MESSAGELIST), baseReqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:" + "开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);
                    Gson mGson = new Gson();
                    jsonEntity = mGson.fromJson(responseInfo.result, MessageInfoResult.class);
                    // On success the rows are appended and onLoad stops the indicators. A non-200
                    // code, an empty body or a network failure all end in onLoadFailed, which also
                    // rolls back page.
                    if (null != jsonEntity && jsonEntity.getCode().equals("200")) {
                    	mList.addAll(jsonEntity.getResult());
                    	mAdapter.notifyDataSetChanged();
                    	// This compares the size of the latest page against 10 (the same value
                    	// as pagesize). A page with fewer than 10 items hides the footer and
                    	// turns off load-more.
                    	if(jsonEntity.getResult().size()<10){
                    		mListView.mFooterView.setVisibility(View.GONE);
                    		mListView.setPullLoadEnable(false);
                    	}
                    	else{
                    		mListView.mFooterView.setVisibility(View.VISIBLE);
                    	}
                    	onLoad();
                    } else {
                        if (null != jsonEntity) {
                            DialogHelper.Alert(MineMessagesActivity.this, jsonEntity.getMsg());
                        } else {
                            ToastHelper.showToast(MineMessagesActivity.this, "请求返回数据失败");
                        }
                        onLoadFailed();
                    }
                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(MineMessagesActivity.this.getApplicationContext(), "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                    onLoadFailed();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 加载完成之后的动作
     */
    private void onLoad() {
        // Both indicators are stopped, because one method serves both refresh and load-more
        // completion.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 获取系统时间
        String time = format.format(new Date(System.currentTimeMillis()));
        mListView.setRefreshTime(time);
        // Stores the time under "time" and sets "isHave" to true in the MANAGER_ORDER_TIME store.
        // onCreate reads both to choose the refresh time it shows.
        SharePreferenceHelper.Set(this, "time", time, "isHave", true, CommonVariables.MANAGER_ORDER_TIME);
    }
    private void onLoadFailed() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // The rollback stops at 1. For example, a failed load of page 3 sets page back to 2, but a
        // failed first page leaves it at 1.
        if (page > 1) {
            page--;
        }
    }
    @Override
    public void onRefresh() {
        flushDate();
    }
    public void flushDate() {
        mListView.mFooterView.setVisibility(View.VISIBLE);
        // Reset to page 1 and empty the list before reloading, since onSuccess appends. The footer
        // is made visible again here, and load-more is enabled again.
        page = 1;
        mListView.setPullLoadEnable(true);
        mList.clear();
        // Notifying before the request makes the list show empty at once, rather than showing
        // stale rows until the response arrives.
        mAdapter.notifyDataSetChanged();
        loadMessageData(page,false);
    }
	@Override
	public void onLoadMore() {
		boo1 = false;
		// page advances before the request and is rolled back when the request fails, so a
		// retry asks for the same page.
		page++;
		// Passes false, so paging shows no loading dialog.
		loadMessageData(page,false);
	}
   
}
