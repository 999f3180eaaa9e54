/*
 * Shows the signed-in user's carpool orders in two paged pull-to-refresh lists, one for orders as
 * car owner and one for orders as passenger, and a radio group picks which list is visible and
 * loaded. Switching tabs, pulling down or scrolling to the end all go through onRefresh or
 * onLoadMore, which call the matching get...OrdersData method. Each reply is appended to that
 * tab's list on the main thread, and onLoad stops the spinners and saves the refresh time. Both
 * tabs share one page counter. Tapping a row either passes the row on or fetches more data, then
 * opens another activity.
 */
package com.pelveria.ui.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;
import cmp.com.common.views.XListView;

import com.pelveria.R;
import com.pelveria.app.CmpApplication;
import com.pelveria.base.BaseActivity;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileEntity;
import com.pelveria.ui.activity.carpool.entities.CarOwnerOrderDetaileResult;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderEntity;
import com.pelveria.ui.activity.carpool.entities.OwnerOrderResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingEntity;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderPollingResult;
import com.pelveria.ui.activity.carpool.entities.PassengerOrderResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CpOrdersListActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * Page number sent with the next list request. Both tabs share it: onRefresh resets it to 1,
	 * onLoadMore raises it, and a failed request for a page above 1 lowers it again.
	 */
	private int page=1;
	@ViewInject(R.id.cp_orders_RG)RadioGroup carPoolOrderRB;
	@ViewInject(R.id.cp_orders_no_data)TextView tvNoData;
	@ViewInject(R.id.cp_orders_owner_listview)XListView ordersOwnerListView;
	@ViewInject(R.id.cp_orders_passenger_listview)XListView ordersPassengerListView;
	@ViewInject(R.id.cp_owner_order_RB)RadioButton ownerOrderRB;
	@ViewInject(R.id.cp_passenger_order_RB)RadioButton passengerOrderRB;
	private CommonAdapter<OwnerOrderResult.ResultBean> mOwnerAdapter;
	private List<OwnerOrderResult.ResultBean> mOwnerData;
	private CommonAdapter<PassengerOrderResult.ResultBean> mPassengerAdapter;
	private List<PassengerOrderResult.ResultBean> mPassengerData;
	private XutilsImageLoader imageLoader;
	/**
	 * Sent as the passenger request's page size. For both tabs, a reply with fewer than 10 rows is
	 * treated as the last page.
	 */
	private int pageSize=10;
	private LoginResultEntity.ResultEntity userInfoEntity;
	private OwnerOrderEntity ownerOrderEntity;
	private PassengerOrderEntity passengerOrderEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cp_orders_list);
		ViewUtils.inject(this);
		imageLoader = new XutilsImageLoader(this, R.drawable.head_mine_bg, R.drawable.head_mine_bg);
		// Login info is read from shared preferences. Its phone number identifies the user in both
		// list requests and stays fixed for the activity's lifetime.
		userInfoEntity = SharePreferenceHelper.GetLoginUserInfo(this);
		ownerOrderEntity = new OwnerOrderEntity();
		ownerOrderEntity.setUserPhone(userInfoEntity.getUserInfo().getPhone());
		passengerOrderEntity = new PassengerOrderEntity();
		passengerOrderEntity.setUserPhone(userInfoEntity.getUserInfo().getPhone());
		passengerOrderEntity.setPageSize(pageSize+"");
		// The owner list's refresh label shows the time that onLoad(true) saved if its flag is
		// set, and otherwise the current time in the same pattern.
		if (!SharePreferenceHelper.GetTimeBoolean(CpOrdersListActivity.this,
				CommonVariables.SHAREPREFERENCE_SETTING, "owner_order_isHave", false)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ordersOwnerListView.setRefreshTime(format.format(
					new Date(System.currentTimeMillis())) + "");
		}
		else {
			ordersOwnerListView.setRefreshTime(SharePreferenceHelper.GetTime(CpOrdersListActivity.this,
					CommonVariables.SHAREPREFERENCE_SETTING, "owner_order_time", "刚刚"));
		}
		// Must run after injection and after both request entities exist, because its setChecked
		// calls onRefresh, which reads the radio buttons and the entities.
		setValues();
	}

	@Override
	public void setValues() {
		super.setValues();
		// Load-more starts enabled. onRefresh enables it again, and a short page turns it off.
		ordersOwnerListView.setPullLoadEnable(true);
		// After this point the lists given to the adapters are changed only in place, by clear and
		// addAll, and each change is followed by notifyDataSetChanged.
		mOwnerData=new ArrayList<> ();
		mOwnerAdapter = new CommonAdapter<OwnerOrderResult.ResultBean>(CpOrdersListActivity.this,
				mOwnerData,R.layout.cp_orders_layout_item) {
			@Override
			public void convert(ViewHolder helper, OwnerOrderResult.ResultBean item) {
				CircleImageView passengerHeadImg=helper.getView(R.id.passenger_info_head_img);
				ImageView orderState=helper.getView(R.id.orders_layout_item_order_state);
				TextView ownerStartAddress=helper.getView(R.id.cp_order_item_start_addr);
				TextView ownerEndAddress=helper.getView(R.id.cp_order_item_end_addr);
				FontIconView passengerSex=helper.getView(R.id.cp_order_item_sex);

				// The avatar URL is a fixed upload path plus the name that CpUtils.getImageName
				// returns for the image field.
				imageLoader.display(passengerHeadImg, "http://app.rideshare.example/upload_files/"+
						CpUtils.getImageName(item.getImage()));
				helper.setText(R.id.cp_order_item_name,item.getPassengerName());
				helper.setText(R.id.cp_order_item_date, DateCommonMethod.getFormatDate(item.getDepartureTime()));
				// Addresses go through Html.fromHtml, so any markup in them is rendered. The end
				// name is appended after three spaces in grey.
				ownerStartAddress.setText(Html.fromHtml(item.getStartAddress()));
				ownerEndAddress.setText(Html.fromHtml(item.getEndAddress()+
						"   <font color=\"#989999\">" + item.getEndName() + "</font>"));
				helper.setText(R.id.cp_order_item_money, item.getReward());
				// Sex "1" gets the male icon and textColor4. Any other value gets the female icon
				// and textColor5.
				passengerSex.setText(item.getSex().equals("1") ?
						getResources().getString(R.string.cp_mine_info_sex_male_icon) :
						getResources().getString(R.string.cp_mine_info_sex_female_icon));
				passengerSex.setTextColor(item.getSex().equals("1")?
						getResources().getColor(R.color.textColor4):
						getResources().getColor(R.color.textColor5));
				// Status strings map to badge drawables. 500, 400 and 230 each have their own,
				// 240, 300 and 310 share daifukuan, and every other value falls back to daifuwu.
				if (item.getStatus().equals("500"))
					orderState.setImageResource(R.drawable.yiwanc);
				else if (item.getStatus().equals("400"))
					orderState.setImageResource(R.drawable.yiquxiao);
				else if (item.getStatus().equals("230"))
					orderState.setImageResource(R.drawable.fuwuzhong);
				else if (item.getStatus().equals("240") ||
						item.getStatus().equals("300") ||
						item.getStatus().equals("310"))
					orderState.setImageResource(R.drawable.daifukuan);
				else
					orderState.setImageResource(R.drawable.daifuwu);
			}
		};
		ordersOwnerListView.setAdapter(mOwnerAdapter);
		ordersOwnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the data index, so position 1 reads
				// mOwnerData index 0. A row whose status is not 310, 240 or 300 opens the
				// unfinished-order screen with the row bean itself. Those three statuses fetch
				// full details first through getOrderDetaileData.
				if (!mOwnerData.get(position -1).getStatus().equals("310")
							&& !mOwnerData.get(position -1).getStatus().equals("240")
						        && !mOwnerData.get(position -1).getStatus().equals("300")) {
					Intent intent = new Intent(CpOrdersListActivity.this, CpCarOwnerOrderUnFinishActivity.class);
					intent.putExtra("CarOwnerInfo", (Serializable) mOwnerData.get(position - 1));
					startActivity(intent);
				}else {
					getOrderDetaileData(mOwnerData.get(position-1).getDriverOrderId());
				}
			}
		});
		// Pull and load events from both lists come back to this activity's onRefresh and
		// onLoadMore, which act on whichever tab is checked.
		ordersOwnerListView.setXListViewListener(this);

		ordersPassengerListView.setPullLoadEnable(true);
		mPassengerData=new ArrayList<> ();
		mPassengerAdapter = new CommonAdapter<PassengerOrderResult.ResultBean>(CpOrdersListActivity.this,
				mPassengerData,R.layout.cp_orders_layout_item) {
			@Override
			public void convert(ViewHolder helper, PassengerOrderResult.ResultBean item) {
				CircleImageView passengerHeadImg=helper.getView(R.id.passenger_info_head_img);
				ImageView orderState=helper.getView(R.id.orders_layout_item_order_state);
				TextView passengerStartAddress=helper.getView(R.id.cp_order_item_start_addr);
				TextView passengerEndAddress=helper.getView(R.id.cp_order_item_end_addr);
				FontIconView passengerSex=helper.getView(R.id.cp_order_item_sex);
				imageLoader.display(passengerHeadImg, "http://app.rideshare.example/upload_files/"+
						CpUtils.getImageName(item.getImage()));
				helper.setText(R.id.cp_order_item_name,item.getUserName());
				helper.setText(R.id.cp_order_item_date, DateCommonMethod.getFormatDate(item.getDepartureTime()));
				helper.setText(R.id.cp_order_item_money,item.getReward());
				passengerStartAddress.setText(Html.fromHtml(item.getStartAddress()));
				passengerEndAddress.setText(Html.fromHtml(item.getEndAddress() +
						"   <font color=\"#989999\">" + item.getEndName() + "</font>"));
				passengerSex.setText(item.getSex().equals("1") ?
						getResources().getString(R.string.cp_mine_info_sex_male_icon) :
						getResources().getString(R.string.cp_mine_info_sex_female_icon));
				passengerSex.setTextColor(item.getSex().equals("1")?
						getResources().getColor(R.color.textColor4):
						getResources().getColor(R.color.textColor5));

				// Same status mapping as the owner list, except that 240, 300 and 310 use
				// daizhifu.
				if (item.getStatus().equals("500"))
					orderState.setImageResource(R.drawable.yiwanc);
				else if (item.getStatus().equals("400"))
					orderState.setImageResource(R.drawable.yiquxiao);
				else if (item.getStatus().equals("230"))
					orderState.setImageResource(R.drawable.fuwuzhong);
				else if (item.getStatus().equals("240") ||
						item.getStatus().equals("300") ||
						item.getStatus().equals("310") )
					orderState.setImageResource(R.drawable.daizhifu);
				else
					orderState.setImageResource(R.drawable.daifuwu);
			}
		};
		ordersPassengerListView.setAdapter(mPassengerAdapter);
		ordersPassengerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A passenger row always queries the current state by request id before the detail
				// screen opens. The position is shifted by one, as in the owner list.
				loadPassengerPollingResult(mPassengerData.get(position - 1).getRequestId());
			}
		});
		ordersPassengerListView.setXListViewListener(this);
		carPoolOrderRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both branches hide the empty-data text before reloading, because the last load
				// may have shown it for the other tab.
				if (checkedId == R.id.cp_owner_order_RB){
					tvNoData.setVisibility(View.GONE);
					ordersOwnerListView.setVisibility(View.VISIBLE);
					ordersPassengerListView.setVisibility(View.GONE);
					// onRefresh reads the radio buttons, which already hold the new selection when
					// this callback runs.
					onRefresh();
				}else {
					tvNoData.setVisibility(View.GONE);
					ordersOwnerListView.setVisibility(View.GONE);
					ordersPassengerListView.setVisibility(View.VISIBLE);
					onRefresh();
				}
			}
		});
		// The listener is registered before this point, and neither tab starts checked, so setChecked
		// runs it, which loads the chosen list once.
		if (getIntent().getBooleanExtra("ifDriver",false)) {
			ownerOrderRB.setChecked(true);
			ordersOwnerListView.setVisibility(View.VISIBLE);
			ordersPassengerListView.setVisibility(View.GONE);
		}else {
			passengerOrderRB.setChecked(true);
			ordersOwnerListView.setVisibility(View.GONE);
			ordersPassengerListView.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.ll_order_back)
	private void orderBackClick(View view) {
		finish();
	}

	//获取订单详情页
	public void getOrderDetaileData(String orderId) {
		CarOwnerOrderDetaileEntity carOwnerOrderDetaileEntity = new CarOwnerOrderDetaileEntity();
		carOwnerOrderDetaileEntity.setOrderId(orderId);
		API.CarOwnerOrderDetaileService carOwnerOrderDetaileService =
				CmpApplication.getInstence().createApi(API.CarOwnerOrderDetaileService.class);
		Observable<CarOwnerOrderDetaileResult> ownerOrderResultObserver =
				carOwnerOrderDetaileService.getCarOwnerOrderDetaile(carOwnerOrderDetaileEntity);
		// The request runs on a new thread and the subscriber callbacks run on the main thread, so
		// the Intent and toast calls below happen on the UI thread. The list requests use the same
		// pattern.
		ownerOrderResultObserver.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<CarOwnerOrderDetaileResult>() {
				   @Override
				   public void error() {
					   ToastHelper.showToast(CpOrdersListActivity.this, "请求订单详情失败,请重试");
				   }

				   @Override
				   public void next(CarOwnerOrderDetaileResult carOwnerDetaileResultEntity) {
					   // On success, the passenger order, the owner order's request id and its
					   // order id go to the finished-order screen. Otherwise the server message is
					   // shown.
					   if (SuccessHelper.success(carOwnerDetaileResultEntity)){
						   Intent intent = new Intent(CpOrdersListActivity.this,CpCarOwnerOrderFinishActivity.class);
						   intent.putExtra("passenger_data", carOwnerDetaileResultEntity.getResult().getPassengerOrder());
						   intent.putExtra("request_id", carOwnerDetaileResultEntity.getResult().getCarOwnerOrder().getRequestId());
						   intent.putExtra("order_id", carOwnerDetaileResultEntity.getResult().getCarOwnerOrder().getOrderId());
						   startActivity(intent);
					   }else {
						   ToastHelper.showToast(CpOrdersListActivity.this, "请求订单详情失败:"
								+ carOwnerDetaileResultEntity.getMsg());
					   }
				   }
				});
	}

	//获取车主订单数据
	public void getOwnerOrdersData(){
		API.CarPoolOwnerOrderService carPoolOwnerOrderService =
				CmpApplication.getInstence().createApi(API.CarPoolOwnerOrderService.class);
		// The page is read when the request is built, so a second call made before the first reply
		// sends the newer page value.
		ownerOrderEntity.setPageNumber(page+"");
		Observable<OwnerOrderResult> ownerOrderResultObserver =
		carPoolOwnerOrderService.getOwnerOrdersList(ownerOrderEntity);
		ownerOrderResultObserver.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<OwnerOrderResult>() {
			@Override
			public void error() {
				// Undoing the increment from onLoadMore lets the next load-more ask for the same
				// page again. For example, if page 3 fails, page drops to 2 and the next load-more
				// sends 3 again. Page 1 is never lowered.
				if (page > 1) page--;
				ordersOwnerListView.stopRefresh();
				ordersOwnerListView.stopLoadMore();
				ToastHelper.showToast(CpOrdersListActivity.this, "获取订单失败,请重试");
			}

			@Override
			public void next(OwnerOrderResult ownerOrderResult) {
				if (SuccessHelper.success(ownerOrderResult)){
					// The spinners stop and the refresh time is saved before the rows are added.
					onLoad(true);
					// Fewer than 10 rows marks the last page. For example, 7 rows hides the footer
					// and turns load-more off, while a final page of exactly 10 keeps it until the
					// next request returns fewer.
					if (ownerOrderResult.getResult().size() < 10) {
						ordersOwnerListView.mFooterView.setVisibility(View.GONE);
						ordersOwnerListView.setPullLoadEnable(false);
					}
					mOwnerData.addAll(ownerOrderResult.getResult());
					// The empty text appears only when nothing has been loaded and the owner tab
					// is still checked, so a late reply for a tab the user has left does not cover
					// the other list.
					if (mOwnerData.size() <= 0 && ownerOrderRB.isChecked()){
						ordersOwnerListView.setVisibility(View.GONE);
						tvNoData.setVisibility(View.VISIBLE);
					}
					mOwnerAdapter.notifyDataSetChanged();
				}else {
					// A non-success reply gets the same page rollback and spinner stop as a
					// transport error, but shows the server's message.
					if (page > 1) page--;
					ordersOwnerListView.stopRefresh();
					ordersOwnerListView.stopLoadMore();
					ToastHelper.showToast(CpOrdersListActivity.this, ownerOrderResult.getMsg());
				}
			}
		});
	}

	//获取乘客订单数据
	public void getPassengerOrdersData(){
		API.CarPoolPassengerOrderService carPoolPassengerOrderService =
				CmpApplication.getInstence().createApi(API.CarPoolPassengerOrderService.class);
		// Uses the same shared page counter as the owner tab.
		passengerOrderEntity.setPageNumber(page+"");
		Observable<PassengerOrderResult> passengerOrderResultObserver =
				carPoolPassengerOrderService.getPassengerOrdersList(passengerOrderEntity);
		passengerOrderResultObserver.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<PassengerOrderResult>() {
					@Override
					public void error() {
						if (page > 1) page--;
						ordersPassengerListView.stopRefresh();
						ordersPassengerListView.stopLoadMore();
						ToastHelper.showToast(CpOrdersListActivity.this, "获取订单失败,请重试");
					}

					@Override
					public void next(PassengerOrderResult passengerOrderResult) {
						if (SuccessHelper.success(passengerOrderResult)){
							onLoad(false);
							// Same last-page and empty-list rules as the owner list.
							if (passengerOrderResult.getResult().size() < 10) {
								ordersPassengerListView.mFooterView.setVisibility(View.GONE);
								ordersPassengerListView.setPullLoadEnable(false);
							}
							mPassengerData.addAll(passengerOrderResult.getResult());
							if (mPassengerData.size() <= 0 && passengerOrderRB.isChecked()){
								ordersPassengerListView.setVisibility(View.GONE);
								tvNoData.setVisibility(View.VISIBLE);
							}
							mPassengerAdapter.notifyDataSetChanged();
						}else {
							if (page > 1) page--;
							ordersPassengerListView.stopRefresh();
							ordersPassengerListView.stopLoadMore();
							ToastHelper.showToast(CpOrdersListActivity.this, passengerOrderResult.getMsg());
						}
					}
				});
	}

	public void loadPassengerPollingResult(String mRequestId){
		PassengerOrderPollingEntity passengerOrderPollingEntity=new PassengerOrderPollingEntity();
		// The phone number is read again from the saved login info rather than taken from
		// userInfoEntity.
		LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(this);
		passengerOrderPollingEntity.setUserPhone(userInfo.getUserInfo().getPhone());
		passengerOrderPollingEntity.setRequestId(mRequestId);
		API.CarPoolPollingCarStateService carPoolPollingCarStateService =
				CmpApplication.getInstence().createApi(API.CarPoolPollingCarStateService.class);
		Observable<PassengerOrderPollingResult> ownerOrderResultObserver =
				carPoolPollingCarStateService.pollingCarStateResult(passengerOrderPollingEntity);
		ownerOrderResultObserver.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<PassengerOrderPollingResult>() {
					@Override
					public void error() {
						// A transport failure is only logged. The user sees no message and stays
						// on the list.
						LogUtils.d("请求失败");
					}

					@Override
					public void next(PassengerOrderPollingResult pollingResult) {
						if (SuccessHelper.success(pollingResult)){
							Intent intent=new Intent(CpOrdersListActivity.this,CpPassengerOrderActivity.class);
							intent.putExtra("PassengerInfo", pollingResult.getResult());
							startActivity(intent);
						} else{
							ToastHelper.showToast(CpOrdersListActivity.this, "请求失败" + pollingResult.getMsg());
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Only the checked tab is cleared and reloaded from page 1. The other tab keeps its rows.
		page=1;
		if (ownerOrderRB.isChecked()) {
			ordersOwnerListView.setPullLoadEnable(true);
			// Clearing and notifying before the request empties the list on screen at once.
			// Load-more is enabled again in case a short page turned it off.
			mOwnerData.clear();
			mOwnerAdapter.notifyDataSetChanged();
			getOwnerOrdersData();
		}else {
			ordersPassengerListView.setPullLoadEnable(true);
			mPassengerData.clear();
			mPassengerAdapter.notifyDataSetChanged();
			getPassengerOrdersData();
		}
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, and the failure paths lower it again.
		page++;
		if (ownerOrderRB.isChecked()) {
			getOwnerOrdersData();
		}else {
			getPassengerOrdersData();
		}
	}

	/**
	 * Runs only after a successful response. Stops both the pull and load spinners of the given
	 * list and saves the time under that list's keys together with its "isHave" flag.
	 */
	private void onLoad() {
		// Picks the list from the currently checked tab, whereas the load callbacks pass the tab
		// explicitly.
		onLoad(ownerOrderRB.isChecked());
	}

	private void onLoad(boolean owner) {
		// The time uses the same pattern as onCreate. It is saved together with the list's isHave
		// flag so that onCreate can restore the owner label.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time=format.format(new Date(System.currentTimeMillis()));
		if (owner) {
			ordersOwnerListView.stopRefresh();
			ordersOwnerListView.stopLoadMore();
			ordersOwnerListView.setRefreshTime(time);
			SharePreferenceHelper.Set(CpOrdersListActivity.this,
					"owner_order_time",time,"owner_order_isHave",true,
					CommonVariables.SHAREPREFERENCE_SETTING);
		}else {
			ordersPassengerListView.stopRefresh();
			ordersPassengerListView.stopLoadMore();
			ordersPassengerListView.setRefreshTime(time);
			SharePreferenceHelper.Set(CpOrdersListActivity.this,
					"passenger_order_time",time,"passenger_order_isHave",true,
					CommonVariables.SHAREPREFERENCE_SETTING);
		}

	}

}
