/*
 * Shows a list of recommended passenger routes that arrive through the launching Intent, lets the
 * user re-sort them by sending the query again, and opens a detail screen when a row is tapped.
 * onCreate copies the first results into mRecommendData, and the adapter holds that same list by
 * reference. Each later reload, from the radio group or from onRestart, goes through
 * CarPoolService with the shared request entity and ends in CpDriverQueryOrderListSubscriber.next.
 * That method refills the same list in place and notifies the adapter. The adapter binds rows
 * through a ViewHolder, rebuilds the comma-separated tag views on every bind, and keeps
 * per-position expand state in mStateData so the state survives view recycling.
 */
package com.pelveria.ui.activity.carpool;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.ToastHelper;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.carpool.PsgDemandOrderListReqEntity;
import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;
import com.pelveria.helper.CpUtils;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.carpool.CarPoolService;
import com.pelveria.ui.views.FlowLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendRouteActivity extends BaseActivity {
    @ViewInject(R.id.recommend_route_listview)
    ListView mRecommendRouteListView;
    RecommendRouteAdapter mRecommendAdapter;
    /**
     * Shared with the adapter as its mData. Reloads clear and refill this list instead of
     * replacing it, so the adapter's reference stays valid.
     */
    private List<PsgDemandOrderListResEntity.ResultBean> mRecommendData;
    @ViewInject(R.id.recommend_route_item_time_RB)
    RadioButton recommendRouteTimeRB;
    @ViewInject(R.id.recommend_route_item_start_RB)
    RadioButton recommendRouteStartRB;
    @ViewInject(R.id.recommend_route_item_end_RB)
    RadioButton recommendRouteEndRB;
    @ViewInject(R.id.recommend_route_item_RG)
    RadioGroup recommendRouteRG;
    /**
     * Request entity built by the launching screen. Only its queryPrior is changed here before
     * each reload, so every other field it carries is sent unchanged.
     */
    private PsgDemandOrderListReqEntity psgDemandOrderListReqEntity;
    private XutilsImageLoader imageLoader;
    /**
     * Initial response taken from the Intent, used only to seed the list in onCreate.
     */
    private PsgDemandOrderListResEntity psgDemandOrderListResEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_route);
        // Binds the @ViewInject fields from the inflated layout, so it must come after
        // setContentView and before any of those fields is used.
        ViewUtils.inject(this);
        imageLoader = new XutilsImageLoader(this, R.drawable.head_mine_bg, R.drawable.head_mine_bg);
        // Both extras are required: getResult() is called on the response right away, and the
        // request is mutated by every reload.
        psgDemandOrderListResEntity = (PsgDemandOrderListResEntity) getIntent().getSerializableExtra("routeInfo");
        psgDemandOrderListReqEntity = (PsgDemandOrderListReqEntity) getIntent().getSerializableExtra("publicRouteInfo");
        // Copying into a new list means the later clear and addAll calls never change the list
        // held inside the Intent's response entity.
        mRecommendData = new ArrayList<>();
        mRecommendData.addAll(psgDemandOrderListResEntity.getResult());
        mRecommendAdapter = new RecommendRouteAdapter(mRecommendData);
        mRecommendRouteListView.setAdapter(mRecommendAdapter);
        setValues();

    }

    @Override
    public void setValues() {
        super.setValues();
        // Each button sets its own queryPrior before the same request is sent: the time button
        // sets "1", the start button "2" and the end button "3". Because the listener is added
        // after inflation, a checked state that comes from the layout itself sends no request.
        recommendRouteRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.recommend_route_item_time_RB:
                        psgDemandOrderListReqEntity.setQueryPrior("1");
                        CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(RecommendRouteActivity.this));
                        break;
                    case R.id.recommend_route_item_start_RB:
                        psgDemandOrderListReqEntity.setQueryPrior("2");
                        CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(RecommendRouteActivity.this));
                        break;
                    case R.id.recommend_route_item_end_RB:
                        psgDemandOrderListReqEntity.setQueryPrior("3");
                        CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(RecommendRouteActivity.this));
                        break;
                    // Any other id, such as -1 when RadioGroup clears its check, does nothing.
                    default:
                        break;
                }
            }
        });
        mRecommendRouteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecommendRouteActivity.this, CpRouteDetaileActivity.class);
                // Indexing mRecommendData by the clicked position works because the adapter's rows
                // are that same list in the same order. The cast throws ClassCastException if the
                // ResultBean is not Serializable at runtime.
                intent.putExtra("routeInfo", (Serializable) mRecommendData.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (recommendRouteTimeRB.isChecked()) {
            psgDemandOrderListReqEntity.setQueryPrior("1");
            CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(RecommendRouteActivity.this));
        }
        if (recommendRouteStartRB.isChecked()) {
            psgDemandOrderListReqEntity.setQueryPrior("2");
            CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(RecommendRouteActivity.this));
        }
        if (recommendRouteEndRB.isChecked()) {
            psgDemandOrderListReqEntity.setQueryPrior("3");
            CarPoolService.CpPsgDemandOrderListService(psgDemandOrderListReqEntity, new CpDriverQueryOrderListSubscriber(RecommendRouteActivity.this));
        }
    }

    /**
     * Receives the list response for every reload started in this activity and applies it to the
     * shared list.
     */
    class CpDriverQueryOrderListSubscriber extends DefaultSubscriber<PsgDemandOrderListResEntity> {

        public CpDriverQueryOrderListSubscriber(Context context) {
            super(context);
        }

        @Override
        public void error() {
            // Shows a failure toast that asks the user to retry; the list on screen is left as it
            // was.
            ToastHelper.showToast(RecommendRouteActivity.this, "请求失败,请重试");
        }

        @Override
        public void next(PsgDemandOrderListResEntity psgDemandOrderListResEntity) {
            if (SuccessHelper.success(psgDemandOrderListResEntity)) {
                // Clearing and refilling keep the list object the adapter holds, and
                // notifyDataSetChanged then rebinds the visible rows.
                mRecommendData.clear();
                mRecommendData.addAll(psgDemandOrderListResEntity.getResult());
                mRecommendAdapter.mStateData.clear();
                mRecommendAdapter.notifyDataSetChanged();
            } else {
                // The server's msg is appended to the failure text, and the displayed list stays
                // unchanged.
                ToastHelper.showToast(RecommendRouteActivity.this, "请求失败:" + psgDemandOrderListResEntity.getMsg());
            }
        }
    }

    private class RecommendRouteAdapter extends BaseAdapter {
        List<PsgDemandOrderListResEntity.ResultBean> mData;
        /**
         * Expanded state keyed by row position, filled with false only for the rows present at
         * construction. Each reload clears the map, so a new route at a position starts collapsed.
         */
        Map<Integer, Boolean> mStateData;
        /**
         * One instance is shared by every tag TextView: wrap-content size, 10 pixels of left and
         * top margin, and none on the right or bottom.
         */
        final LinearLayout.LayoutParams layoutParams;

        public RecommendRouteAdapter(List<PsgDemandOrderListResEntity.ResultBean> mData) {
            this.mData = mData;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 10,0,0);
            mStateData=new HashMap<Integer, Boolean>();
            // Seeds the initial rows as collapsed. getView reads a missing key as collapsed too,
            // so these entries match the default.
            for (int i=0;i<mData.size();i++) {
                mStateData.put(i,false);
            }
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so after a reload the row count matches the new
            // results.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder clickHolder;
            final ViewHolder holder;
            // A new row inflates the item layout once and caches its child views in a ViewHolder
            // stored as the view's tag. Recycled rows take the holder back from the tag instead of
            // looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(RecommendRouteActivity.this).inflate(R.layout.recommend_route_item, null);
                holder.passengerHeadImg = (CircleImageView) convertView.findViewById(R.id.recommend_route_item_head_img);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_route_item_tag_layout);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.recommend_route_item_passenger_grade);
                holder.passengerStatrtAddr = (TextView) convertView.findViewById(R.id.recommend_route_item_passenger_start_addr);
                holder.passengerEndAddr = (TextView) convertView.findViewById(R.id.recommend_route_item_passenger_info_end_addr);
                holder.passengerSex = (TextView) convertView.findViewById(R.id.recommend_route_item_passenger_sex);
                holder.tagRight = (FontIconView) convertView.findViewById(R.id.recommend_route_item_right_icon);
                holder.passengerName = (TextView) convertView.findViewById(R.id.recommend_route_item_passenger_name);
                holder.passengePay = (TextView) convertView.findViewById(R.id.recommend_route_item_pay_amount);
                holder.passengerDate = (TextView) convertView.findViewById(R.id.recommend_route_item_passenger_date);
                holder.passengerRatingBarTv = (TextView) convertView.findViewById(R.id.recommend_route_item_passenger_grade_tv);
                holder.authCutRowViewGroup = (FlowLayout) convertView.findViewById(R.id.recommend_route_item_add_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled FlowLayout still holds the previous row's tags. Removing them first stops
            // tags from piling up across binds.
            holder.authCutRowViewGroup.removeAllViews();
            holder.authCutRowViewGroup.requestLayout();
            final PsgDemandOrderListResEntity.ResultBean data = mData.get(position);
            holder.passengerName.setText(data.getUserName());
            // A sex value of "1" gets the male icon and textColor4. Any other value gets the
            // female icon and textColor5.
            holder.passengerSex.setText(data.getSex().equals("1") ? RecommendRouteActivity.this.getResources().getString(R.string.cp_mine_info_sex_male_icon) : RecommendRouteActivity.this.getResources().getString(R.string.cp_mine_info_sex_female_icon));
            holder.passengerSex.setTextColor(data.getSex().equals("1") ? RecommendRouteActivity.this.getResources().getColor(R.color.textColor4) : RecommendRouteActivity.this.getResources().getColor(R.color.textColor5));
            // The literal text "null" is treated like an empty star value, so the rating bar is
            // reset to zero.
            if (!StringUtil.isNullOrEmpty(data.getStar()) && !data.getStar().equals("null")) {
                // A star value of "4.5", for example, sets the bar to 4.5.
                holder.ratingBar.setRating(Float.parseFloat(data.getStar()));
            } else {
                holder.ratingBar.setRating(0);
            }
            imageLoader.display(holder.passengerHeadImg, "http://app.example/upload_files/" + CpUtils.getImageName(data.getImage()));
            // The label follows the same rule as the bar: "4.5" shows "4.5分", and an empty, null
            // or "null" star shows "0分".
            holder.passengerRatingBarTv.setText(StringUtil.isNullOrEmpty(data.getStar()) || "null".equals(data.getStar()) ? "0分" : data.getStar() + "分");
            holder.passengerDate.setText(DateCommonMethod.getFormatDate(data.getDepartureTime()));
            holder.passengerStatrtAddr.setText(Html.fromHtml(data.getStartName()));
            // The end address is followed by three spaces and the end name in grey. Html.fromHtml
            // interprets markup, so tags inside the server strings render as markup as well.
            holder.passengerEndAddr.setText(Html.fromHtml(data.getEndAddress() + "   <font color=\"#989999\">" + data.getEndName() + "</font>"));
            holder.passengePay.setText(data.getReward());
            // positions added after a reload have no stored state and count as collapsed
            if (Boolean.TRUE.equals(mStateData.get(position))) {
                // Each bind replays the rotation for the stored state. An expanded row turns the
                // arrow from 0 to 90 degrees and a collapsed row from 90 to 0, over 100 ms, so a
                // recycled view's arrow ends up matching this row.
                holder.authCutRowViewGroup.isShowOneRow=false;
                ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(holder.tagRight, "rotation", 0, 90);
                objectAnimator.setDuration(100);
                objectAnimator.start();
            }else {
                holder.authCutRowViewGroup.isShowOneRow=true;
                ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(holder.tagRight, "rotation", 90, 0);
                objectAnimator.setDuration(100);
                objectAnimator.start();

            }
            holder.tagRight.setText(getString(R.string.sliding_head_back));
            // String.split drops trailing empty strings, so a value of "," yields a length of 0
            // and hides the tag area. A value of "a,b" yields two tags.
            if (StringUtil.isNullOrEmpty(data.getGoodAreas()) || data.getGoodAreas().split(",").length <= 0) {
                holder.authCutRowViewGroup.removeAllViews();
                holder.authCutRowViewGroup.requestLayout();
                holder.relativeLayout.setVisibility(View.GONE);
            } else {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                // Empty entries in the middle are kept: "a,,b" splits into three parts and
                // produces three tags, one of them blank.
                for (int i = 0; i < data.getGoodAreas().split(",").length; i++) {
                    TextView txt = (TextView) LayoutInflater.from(RecommendRouteActivity.this).inflate(R.layout.tag_choosed_tv, null);
                    txt.setTextSize(10f);
                    txt.setLayoutParams(layoutParams);
                    txt.setText(data.getGoodAreas().split(",")[i]);
                    holder.authCutRowViewGroup.addView(txt);
                }
                holder.authCutRowViewGroup.requestLayout();
                // The click listener captures this holder and this bind's position. The listener
                // is set again on every bind that reaches this branch, so a recycled view records
                // state under its current position.
                clickHolder=holder;
                // toggles the tag list between one row and all rows
                holder.tagRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click flips the flag and stores the new state under the row's
                        // position, so scrolling away and back restores it. The click animation
                        // runs for 200 ms, twice as long as the one replayed on bind.
                        if(clickHolder.authCutRowViewGroup.isShowOneRow){
                            ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(clickHolder.tagRight, "rotation", 0, 90);
                            objectAnimator.setDuration(200);
                            objectAnimator.start();
                            clickHolder.authCutRowViewGroup.isShowOneRow=false;
                            mStateData.put(position,true);
                        }else {
                            ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(clickHolder.tagRight, "rotation", 90, 0);
                            objectAnimator.setDuration(200);
                            objectAnimator.start();
                            clickHolder.authCutRowViewGroup.isShowOneRow=true;
                            mStateData.put(position,false);
                        }
                        // Asks for a new layout pass so the changed flag is applied to the tag
                        // rows.
                        clickHolder.authCutRowViewGroup.requestLayout();
                    }
                });

            }
            return convertView;
        }

        /**
         * Holds one inflated row's child views, so getView looks each one up only once per
         * inflated view.
         */
        class ViewHolder {
            CircleImageView passengerHeadImg;
            RatingBar ratingBar;
            TextView passengerStatrtAddr;
            TextView passengerEndAddr;
            TextView passengerSex;
            TextView passengerName;
            TextView passengePay;
            TextView passengerDate;
            FontIconView tagRight;
            TextView passengerRatingBarTv;
            RelativeLayout relativeLayout;
            FlowLayout authCutRowViewGroup;

        }
    }
}
