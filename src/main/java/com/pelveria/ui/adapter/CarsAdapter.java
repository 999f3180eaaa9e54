/*
 * Supplies car-type cards to a cover flow, each showing a car image and a name from a
 * CarTypeEntity. setSelectedItem records one position. getCoverFlowItem draws the selected image
 * for that position and the unselected image for every other one. It then sizes each card from its
 * measured image and label.
 */
package com.pelveria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.entity.CarTypeEntity;
import com.fancycoverlibary.FancyCoverFlow;
import com.fancycoverlibary.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarsAdapter extends FancyCoverFlowAdapter{
    private Context context;
    private List<CarTypeEntity> carResourceList = new ArrayList<CarTypeEntity>();
    /**
     * This defaults to 0, so the first car shows as selected until setSelectedItem runs. Setting
     * it only stores the value and does not redraw anything.
     */
    private int position;
    public void setSelectedItem(int position) {
        this.position = position;
    }
    public CarsAdapter(Context context, List<CarTypeEntity> carResourceList) {
        this.context = context;
        this.carResourceList = carResourceList;
    }

    @Override
    public int getCount() {
        return carResourceList.size();
    }

    /**
     * Returns the selected-state image resource id, boxed as Integer, rather than the entity.
     */
    @Override
    public Integer getItem(int i) {
        return carResourceList.get(i).getImgRes();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        ViewHolder holder;
        CarTypeEntity pcarCarResource = carResourceList.get(i);
        if (reuseableView == null) {
            holder = new ViewHolder();
            reuseableView = LayoutInflater.from(context).inflate(R.layout.car_type_layout, null);
            holder.imageView = (ImageView) reuseableView.findViewById(R.id.carImg);
            holder.carType = (TextView) reuseableView.findViewById(R.id.carName);
            reuseableView.setTag(holder);
        } else {
            holder = (ViewHolder) reuseableView.getTag();
        }
        // After setSelectedItem(2), item 2 shows getImgRes and items 0, 1 and 3 show
        // getUnSelImgRes.
        if (position == i) {
            holder.imageView.setImageResource(pcarCarResource.getImgRes());
        } else {
            holder.imageView.setImageResource(pcarCarResource.getUnSelImgRes());
        }

        holder.carType.setText(pcarCarResource.getCarName());
        // Image and label are measured separately. The card is as wide as the image and as tall as
        // both together, so a 120x80 image with a 40-high label gives a 120x120 card.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.imageView.measure(w, h);
        holder.carType.measure(w, h);
        reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(holder.imageView.getMeasuredWidth(), holder
                .carType.getMeasuredHeight()+holder.imageView.getMeasuredHeight()));
        return reuseableView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView carType;
    }
}
