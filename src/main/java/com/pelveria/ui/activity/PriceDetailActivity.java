/*
 * Shows a fare breakdown in one of two modes chosen by the launching intent. When a "priceDetail"
 * entity is supplied, its estimated fees are listed at once and a link to the pricing rules is
 * shown. Otherwise the "orderId" extra is sent to the order service, and the paid-fee breakdown is
 * listed when the response arrives. In both modes freshLayout sets the total, fills the shared
 * priceList with one single-entry map per non-zero fee, and then refreshes the adapter and the
 * list height. setValues must run before setViews, because setViews chooses the mode from the
 * entity that setValues reads.
 */
package com.pelveria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.adapter.CommonAdapter;
import cmp.com.common.entity.ViewHolder;
import cmp.com.common.helper.CommonMethods;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.PriceDetailResEntity;
import com.pelveria.entity.YdEstimatedEntity;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.DefaultSubscriber;
import com.pelveria.service.OrderDetailService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/* 计价明细 */
public class PriceDetailActivity extends BaseActivity {
    /* 界面控件 */
    @ViewInject(R.id.book_price_money)
    TextView book_price_money;//费用总计
    /**
     * Shown only in estimate mode; clicking it opens PriceRuleActivity with the city and car type.
     */
    @ViewInject(R.id.book_price_explain)
    TextView book_price_explain;//计价规则
    /**
     * Its height is set from its children after each refresh, so every row is laid out.
     */
    @ViewInject(R.id.book_price_detaile_listview)
    ListView book_price_detaile_listview;//费用明细
    @ViewInject(R.id.price_detail_title)
    TextView price_detail_title;

    /* 数据 */
    private CommonAdapter<Map<String, String>> commonAdapter;
    /**
     * Non-null means estimate mode; null means the paid amount is loaded over the network.
     */
    private YdEstimatedEntity.ResultEntity resultEntity;
    /**
     * The city and car type are only forwarded to PriceRuleActivity and may be null.
     */
    private String strCity;
    private String strCarType;


    /* 费用明细数据 */
    private List<Map<String, String>> priceList = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_price_detail);
        // Views must be injected before setValues and setViews touch any annotated field.
        ViewUtils.inject(this);
        setValues();
        setViews();
    }

    @Override
    public void setValues() {
        super.setValues();

        /* 接收传递过来的计价明细实体 */
        resultEntity = (YdEstimatedEntity.ResultEntity) getIntent().getSerializableExtra("priceDetail");
        /* 接收城市和车型，用于点击查看计价规则 */
        strCity = getIntent().getStringExtra("city");
        strCarType = getIntent().getStringExtra("carType");
    }

    @Override
    public void setViews() {
        super.setViews();

        /* 为费用明细适配数据源 */
        commonAdapter = new CommonAdapter<Map<String, String>>(this, priceList, R.layout.book_price_detaile_item) {
            @Override
            public void convert(ViewHolder helper, Map<String, String> item) {
                // Each map built by the init methods holds exactly one entry, so this loop fills
                // the row's name and value once. For example, {"起步价"="12.0"} shows "起步价" and
                // "12.0元".
                Iterator it = item.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    helper.setText(R.id.book_price_item_name, entry.getKey().toString());
                    helper.setText(R.id.book_price_item_value, entry.getValue().toString() + "元");
                }
            }
        };

        /* 设置适配器 */
        book_price_detaile_listview.setAdapter(commonAdapter);

        // The mode is chosen only by whether the intent carried the estimate entity.
        if (resultEntity != null) {// 表示是计价明细
            freshLayout(resultEntity);

            book_price_explain.setVisibility(View.VISIBLE);//计价规则
            price_detail_title.setText("预估金额");

        } else {// 表示是实付明细
            // The list stays empty until PriceDetailSubscriber delivers a successful response.
            String orderId = getIntent().getStringExtra("orderId");
            this.loadNetData(orderId);

            // INVISIBLE rather than GONE, so the rules link keeps its space in the layout.
            book_price_explain.setVisibility(View.INVISIBLE);//计价规则
            price_detail_title.setText("实付金额");
        }
    }

    @OnClick(R.id.head_left_btn)
    void onCloseClick(View view) {
        // 关闭按钮,关闭Activity
        this.finish();
    }

    /* 查看计价规则 */
    @OnClick(R.id.book_price_explain)
    void onPriceRuleClick(View view) {
        Intent intent = new Intent(this, PriceRuleActivity.class);
        intent.putExtra("city", strCity);
        intent.putExtra("carType", strCarType);
        this.startActivity(intent);
    }

    /* 刷新预估和实付界面 */
    private void freshLayout(Object obj) {
        // Any object that is not an estimate entity is cast to PriceDetailResEntity, so callers
        // must pass one of these two types.
        if (obj instanceof YdEstimatedEntity.ResultEntity) {
            YdEstimatedEntity.ResultEntity resultEntity = (YdEstimatedEntity.ResultEntity) obj;
            /* 1.1 费用总计 */
            book_price_money.setText(TextUtils.isEmpty(resultEntity.getTotal_fee()) ? "0.0" : resultEntity.getTotal_fee());
            /* 1.2 初始化费用明细 */
            this.initLocatdata(resultEntity);
            /* 1.3 刷新界面 */
            commonAdapter.notifyDataSetChanged();
            // This runs after notifyDataSetChanged, so the height is measured from the new rows.
            CommonMethods.setListViewHeightBasedOnChildren(book_price_detaile_listview);
        } else {
            // getResult() must be non-null here; the subscriber only calls this after
            // SuccessHelper accepts the response.
            PriceDetailResEntity priceDetailResEntity = (PriceDetailResEntity) obj;
            /* 2.1 费用总计 */
            book_price_money.setText(TextUtils.isEmpty(priceDetailResEntity.getResult().getPayAmount()) ? "0.0" : priceDetailResEntity.getResult().getPayAmount());
            /* 2.2 初始化费用明细 */
            this.initNetdata(priceDetailResEntity.getResult());
            /* 2.3 刷新界面 */
            commonAdapter.notifyDataSetChanged();
            CommonMethods.setListViewHeightBasedOnChildren(book_price_detaile_listview);
        }
    }

    /* 初始化预估费用明细的具体数据 */
    private void initLocatdata(YdEstimatedEntity.ResultEntity resultEntity) {
        /* 初始化起步价 */
        if (!"0.0".equals(resultEntity.getStart_price()) && !TextUtils.isEmpty(resultEntity.getStart_price())) {
            // A fee is listed only if it is non-empty and not exactly "0.0". A value such as "0"
            // or "0.00" would still appear as a row. Rows are appended to priceList without
            // clearing it, so a second call would add duplicates.
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("起步价", resultEntity.getStart_price());
            priceList.add(tempMap);
        }
        /* 初始化里程费 */
        if (!"0.0".equals(resultEntity.getNormal_fee()) && !TextUtils.isEmpty(resultEntity.getNormal_fee())) {
            // The order of these checks fixes the row order on screen: start, distance, duration,
            // long-distance, then night.
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("里程费", resultEntity.getNormal_fee());
            priceList.add(tempMap);
        }
        /* 初始化时长费*/
        if (!"0.0".equals(resultEntity.getNormal_time_fee()) && !TextUtils.isEmpty(resultEntity.getNormal_time_fee())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("时长费", resultEntity.getNormal_time_fee());
            priceList.add(tempMap);
        }
        /* 初始化远途费 */
        if (!"0.0".equals(resultEntity.getEmpty_fee()) && !TextUtils.isEmpty(resultEntity.getEmpty_fee())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("远途费", resultEntity.getEmpty_fee());
            priceList.add(tempMap);
        }
        /*初始化夜间费*/
        if (!"0.0".equals(resultEntity.getNight_fee()) && !TextUtils.isEmpty(resultEntity.getNight_fee())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("夜间费", resultEntity.getNight_fee());
            priceList.add(tempMap);
        }
    }

    /* 加载网络请求数据 */
    private void loadNetData(String orderId) {
        // The subscriber is given this activity as its context and reports back through next().
        OrderDetailService.priceDetailService(orderId, new PriceDetailSubscriber(this));
    }

    class PriceDetailSubscriber extends DefaultSubscriber<PriceDetailResEntity> {
        public PriceDetailSubscriber(Context context) {
            // Errors get no handling here beyond whatever DefaultSubscriber does.
            super(context);
        }

        @Override
        public void error() {
        }

        @Override
        public void next(PriceDetailResEntity priceDetailResEntity) {

            // A failed business result shows the server message as a toast and leaves the list
            // empty and the total unchanged.
            if (SuccessHelper.success(priceDetailResEntity)) {
                freshLayout(priceDetailResEntity);
            } else {
                ToastHelper.showToast(PriceDetailActivity.this, priceDetailResEntity.getMsg());
            }
        }
    }

    /**
     * This covers the same first five fees as initLocatdata, then adds minimum charge,
     * cancellation, cleaning and other fees, and the two deductions last.
     */
    private void initNetdata(PriceDetailResEntity.ResultEntity resultEntity) {
        /* 初始化起步价 */
        if (!"0.0".equals(resultEntity.getStartPrice()) && !TextUtils.isEmpty(resultEntity.getStartPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("起步价", resultEntity.getStartPrice());
            priceList.add(tempMap);
        }
        /* 初始化里程费 */
        if (!"0.0".equals(resultEntity.getNormalPrice()) && !TextUtils.isEmpty(resultEntity.getNormalPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("里程费", resultEntity.getNormalPrice());
            priceList.add(tempMap);
        }
        /* 初始化时长费*/
        if (!"0.0".equals(resultEntity.getDurationPrice()) && !TextUtils.isEmpty(resultEntity.getDurationPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("时长费", resultEntity.getDurationPrice());
            priceList.add(tempMap);
        }
        /* 初始化远途费 */
        if (!"0.0".equals(resultEntity.getFarPrice()) && !TextUtils.isEmpty(resultEntity.getFarPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("远途费", resultEntity.getFarPrice());
            priceList.add(tempMap);
        }
        /*初始化夜间费*/
        if (!"0.0".equals(resultEntity.getNightPrice()) && !TextUtils.isEmpty(resultEntity.getNightPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("夜间费", resultEntity.getNightPrice());
            priceList.add(tempMap);
        }

        /*初始化最低消费*/
        if (!"0.0".equals(resultEntity.getMinPrice()) && !TextUtils.isEmpty(resultEntity.getMinPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("最低消费", resultEntity.getMinPrice());
            priceList.add(tempMap);
        }
        /* 初始化取消费用*/
        if (!"0.0".equals(resultEntity.getCancelPrice()) && !TextUtils.isEmpty(resultEntity.getCancelPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("取消费用", resultEntity.getCancelPrice());
            priceList.add(tempMap);
        }
        /* 初始化清洁费 */
        if (!"0.0".equals(resultEntity.getCleanPrice()) && !TextUtils.isEmpty(resultEntity.getCleanPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("清洁费", resultEntity.getCleanPrice());
            priceList.add(tempMap);
        }
        /*初始化其他费用*/
        if (!"0.0".equals(resultEntity.getOtherPrice()) && !TextUtils.isEmpty(resultEntity.getOtherPrice())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("其他费用", resultEntity.getOtherPrice());
            priceList.add(tempMap);
        }
        /* 初始化赠送金额 */
        if (!"0.0".equals(resultEntity.getDiscountAmount()) && !TextUtils.isEmpty(resultEntity.getDiscountAmount())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            // Deductions are stored with a leading "-", so a discount of "5.0" shows as "-5.0元".
            tempMap.put("赠送金额", "-" + resultEntity.getDiscountAmount());
            priceList.add(tempMap);
        }
        /*初始化优惠券抵扣*/
        if (!"0.0".equals(resultEntity.getActivityAmount()) && !TextUtils.isEmpty(resultEntity.getActivityAmount())) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("优惠券抵扣", "-" + resultEntity.getActivityAmount());
            priceList.add(tempMap);
        }
    }

}
