/*
 * Binds passenger demand orders, one ResultBean per list entry, into cover-flow cards shown over a
 * map. The constructor keeps the caller's list reference, one image loader and one margin
 * LayoutParams shared by all tag views. getCoverFlowItem inflates a card or reuses one and fills
 * it from the bean: avatar, name, departure time, reward, start and end names, sex icon, star
 * grade and area tags. It then measures the card so the cover flow sizes it to its content.
 * getCount and getItem read the same list the caller passed in.
 */
package com.pelveria.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cmp.com.common.helper.DateCommonMethod;
import cmp.com.common.helper.StringUtil;
import cmp.com.common.helper.XutilsImageLoader;
import cmp.com.common.views.CircleImageView;
import cmp.com.common.views.FontIconView;

import com.pelveria.R;
import com.pelveria.entity.carpool.PsgDemandOrderListResEntity;
import com.pelveria.helper.CpUtils;
import com.pelveria.ui.views.FlowLayout;
import com.fancycoverlibary.FancyCoverFlow;
import com.fancycoverlibary.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class CapPoolMapMarkersAdapter extends FancyCoverFlowAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which must be non-null
     * because getCount calls size() on it.
     */
    private List<PsgDemandOrderListResEntity.ResultBean> markersList = new ArrayList<>();
    private XutilsImageLoader imageLoader;
    /**
     * A single instance is set on every tag TextView, giving each a 10-pixel left margin.
     */
    private LinearLayout.LayoutParams layoutParams;
    public CapPoolMapMarkersAdapter(Context context, List<PsgDemandOrderListResEntity.ResultBean> markersList) {
        this.context = context;
        this.markersList = markersList;
        imageLoader = new XutilsImageLoader(context, R.drawable.head_mine_bg, R.drawable.head_mine_bg);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);
    }

    @Override
    public int getCount() {
        return markersList.size();
    }

    @Override
    public PsgDemandOrderListResEntity.ResultBean getItem(int i) {
        return markersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The bean is fetched before the view check so both branches bind the same item; an index
        // outside the list throws IndexOutOfBoundsException.
        PsgDemandOrderListResEntity.ResultBean resultBean = markersList.get(i);
        // First use inflates the card and caches its child views in a ViewHolder on the view's
        // tag; a recycled view reads that holder back instead of repeating every findViewById.
        if (reuseableView == null) {
            holder = new ViewHolder();
            reuseableView = LayoutInflater.from(context).inflate(R.layout.cp_index_map_marker_item, null);
            holder.layout = (LinearLayout) reuseableView.findViewById(R.id.cp_index_map_marker_item_layout);
            holder.circleImageView = (CircleImageView) reuseableView.findViewById(R.id.cp_index_map_marker_item_head_img);
            holder.passengerName = (TextView) reuseableView.findViewById(R.id.cp_index_map_marker_item_passenger_name);
            holder.passengerStatrtName = (TextView) reuseableView.findViewById(R.id.cp_index_map_marker_item_passenger_start_addr);
            holder.passengerEndName = (TextView) reuseableView.findViewById(R.id.cp_index_map_marker_item_passenger_info_end_addr);
            holder.passengerDate = (TextView) reuseableView.findViewById(R.id.cp_index_map_item_date);
            holder.passengerSex = (FontIconView) reuseableView.findViewById(R.id.cp_index_map_marker_item_passenger_sex);
            holder.passengerGrade = (RatingBar) reuseableView.findViewById(R.id.cp_index_map_marker_item_passenger_grade);
            holder.passengerGradeTv = (TextView) reuseableView.findViewById(R.id.cp_index_map_marker_item_passenger_grade_tv);
            holder.passengerAmount = (TextView) reuseableView.findViewById(R.id.cp_index_map_marker_item_pay_amount);
            holder.passengerTag = (FlowLayout) reuseableView.findViewById(R.id.cp_index_map_marker_item_add_tag);
            reuseableView.setTag(holder);
        } else {
            holder = (ViewHolder) reuseableView.getTag();
        }

        // The avatar address is a fixed prefix followed by whatever CpUtils.getImageName returns
        // for the bean's image value.
        imageLoader.display(holder.circleImageView, "http://images.example/upload_files/" + CpUtils.getImageName(resultBean.getImage()));
        holder.passengerName.setText(resultBean.getUserName());
        holder.passengerDate.setText(DateCommonMethod.getFormatDates(resultBean.getDepartureTime()));
        holder.passengerAmount.setText(resultBean.getReward());
        // Start and end names go through Html.fromHtml, so any markup in them is rendered rather
        // than shown as text.
        holder.passengerStatrtName.setText(Html.fromHtml(resultBean.getStartName()));
        holder.passengerEndName.setText(Html.fromHtml(resultBean.getEndName()));
        // Sex code "1" selects the male icon string, and below it textColor4; any other value
        // selects the female icon and textColor5. getSex() must not be null, since equals is
        // called on it.
        holder.passengerSex.setText(resultBean.getSex().equals("1")?context.getResources().getString(R.string.cp_mine_info_sex_male_icon):context.getResources().getString(R.string.cp_mine_info_sex_female_icon));
        holder.passengerSex.setTextColor(resultBean.getSex().equals("1")?context.getResources().getColor(R.color.textColor4):context.getResources().getColor(R.color.textColor5));
        // A null, empty or "null" star shows "0分"; otherwise the raw value gets the 分 suffix.
        holder.passengerGradeTv.setText(StringUtil.isNullOrEmpty(resultBean.getStar()) || "null".equals(resultBean.getStar())?"0分":resultBean.getStar()+"分");
        // The rating bar takes the star when it is non-empty and not the literal "null", else zero. The
        // value must then parse as a float, or Float.parseFloat throws.
        if (!StringUtil.isNullOrEmpty(resultBean.getStar()) && !resultBean.getStar().equals("null"))
        holder.passengerGrade.setRating(Float.parseFloat(resultBean.getStar()));
        else
        holder.passengerGrade.setRating(0);
        // a reused view still holds the previous item's tags
        holder.passengerTag.removeAllViews();
        // Tags come from goodAreas split on commas: "a,b,c" yields three TextViews added in order.
        // "," splits to an empty array, so the length check skips it. The string is split again
        // for each loop test and each text.
        if (!StringUtil.isNullOrEmpty(resultBean.getGoodAreas()) && resultBean.getGoodAreas().split(",").length > 0) {
            for (int tagIndex = 0; tagIndex < resultBean.getGoodAreas().split(",").length; tagIndex++) {
                // Each tag view is newly inflated, not recycled; setTextSize(10) is in sp.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_choosed_tv, null);
                textView.setTextSize(10);
                textView.setLayoutParams(layoutParams);
                textView.setText(resultBean.getGoodAreas().split(",")[tagIndex]);
                holder.passengerTag.addView(textView);
            }
            holder.passengerTag.requestLayout();
        }
        // Unspecified specs let the inner layout measure at its natural size after all text and
        // tags are bound. Its measured width and height become the card's cover-flow LayoutParams,
        // so this step must stay after the binding above.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.layout.measure(w, h);
        reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(holder.layout.getMeasuredWidth(),holder.layout.getMeasuredHeight()));
        return reuseableView;
    }


    /**
     * Holds the card's child views. Its only instance per card lives in the root view's tag.
     */
    class ViewHolder {
        LinearLayout layout;
        CircleImageView circleImageView;
        TextView passengerName;
        TextView passengerDate;
        TextView passengerAmount;
        RatingBar passengerGrade;
        FlowLayout passengerTag;
        TextView passengerGradeTv;
        TextView passengerStatrtName;
        TextView passengerEndName;
        FontIconView passengerSex;
    }
}
