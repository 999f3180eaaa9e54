/*
 * Feeds a pinned-section list with recharge records grouped by month. The list mixes Calendar
 * objects, shown as month header rows, with BalanceResEntity.ResultEntity objects, shown as detail
 * rows. getItemViewType tells them apart by class, and getView chooses the layout and holder from
 * that type. refresh swaps in a new list and tells the list view to redraw.
 */
package com.pelveria.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmp.com.common.views.PinnedSectionListView;

import com.pelveria.R;
import com.pelveria.entity.BalanceResEntity;
import com.pelveria.enums.ChargeType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 余额充值数据填充
 */
public class BalanceAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context context;
    /**
     * Items appear in display order and must each be a Calendar or a ResultEntity. Any other
     * object is typed as a detail row and fails the cast in getView. setList keeps this field
     * non-null.
     */
    private List<Object> list;


    public BalanceAdapter(Context context, List<Object> list) {
        this.setList(list);
        this.context = context;
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * A null argument becomes an empty list, so getCount returns 0 instead of throwing.
     */
    public void setList(List<Object> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<Object>();
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }


    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Headers (type 1) and details (type 0) use different layouts and holders. Because
        // getViewTypeCount reports two types, a recycled convertView comes from the same type,
        // which makes the holder cast below match.
        if (getItemViewType(position) == Type.SECTION.getIndex()) {
            MonthViewHolder monthViewHolder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_balance_month_layout, null);
                monthViewHolder = new MonthViewHolder();
                monthViewHolder.monthTV = (TextView) convertView.findViewById(R.id.balance_month_tv);
                convertView.setTag(monthViewHolder);

            } else {
                monthViewHolder = (MonthViewHolder) convertView.getTag();
            }
            Calendar c = (Calendar) getItem(position);
            // Calendar.MONTH is zero-based, hence the +1, so a MONTH of 0 prints as 1月. The text
            // is the year, 年, the month, 月, then 充值记录.
            String time = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + "充值记录";
            monthViewHolder.monthTV.setText(time);
        } else {
            DetailViewHolder detailViewHolder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_balance_detail_layout, null);
                detailViewHolder = new DetailViewHolder();
                detailViewHolder.chargeTypeTV = (TextView) convertView.findViewById(R.id.chargeType_balance_tv);
                detailViewHolder.chargeTimeTV = (TextView) convertView.findViewById(R.id.chargeTime_balance_tv);
                detailViewHolder.chargeAmountTV = (TextView) convertView.findViewById(R.id.charge_amount_tv);
                detailViewHolder.giveAmountTV = (TextView) convertView.findViewById(R.id.give_amount_tv);
                detailViewHolder.chargePersonTV = (TextView) convertView.findViewById(R.id.chargePerson_banlance_tv);
                convertView.setTag(detailViewHolder);
            } else {
                detailViewHolder = (DetailViewHolder) convertView.getTag();
            }
            BalanceResEntity.ResultEntity b = (BalanceResEntity.ResultEntity) getItem(position);
            // When ChargeType.getValueByKey returns null or empty for the pay channel, the row
            // shows 其他. Otherwise the lookup runs a second time and its result is shown.
            String s = ChargeType.getValueByKey(b.getPayChannel());
            String chargeType = TextUtils.isEmpty(s) ? "其他" : ChargeType.getValueByKey(b.getPayChannel());
            detailViewHolder.chargeTypeTV.setText(chargeType);
            detailViewHolder.chargeTimeTV.setText(b.getRechargeTime());
            // Each amount gets a grey 充 or 赠 prefix through HTML font markup, and the raw amount
            // is appended after it.
            detailViewHolder.chargeAmountTV.setText(Html.fromHtml("<font color=\"#989999\">充  </font>" + b.getRechargeAmt()));
            detailViewHolder.giveAmountTV.setText(Html.fromHtml("<font color=\"#989999\">赠  </font>" + b.getGiveAmt()));
            detailViewHolder.chargePersonTV.setText("操作人: " + b.getUserName());
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the two Type indexes, 0 and 1, because view type ids have to fall in 0
        // to count minus 1.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof Calendar ? Type.SECTION.getIndex() : Type.ITEM.getIndex();
    }

    /**
     * Replaces the list under the same null rule as setList, then notifies so every visible row is
     * rebound.
     */
    public void refresh(List<Object> newList) {
        setList(newList);
        notifyDataSetChanged();
    }

    class MonthViewHolder {
        /** 月 */
        TextView monthTV;
    }

    class DetailViewHolder {
        /** 充值类型 */
        TextView chargeTypeTV;
        /** 充值时间 */
        TextView chargeTimeTV;
        /** 充值金额 */
        TextView chargeAmountTV;
        /** 赠送金额 */
        TextView giveAmountTV;
        /** 充值人 */
        TextView chargePersonTV;
    }

    /**
     * Maps the row kinds to the view type ids that getItemViewType returns: SECTION is 1 and ITEM
     * is 0.
     */
    enum Type {
        SECTION(1),
        ITEM(0);
        private int index;

        Type(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
