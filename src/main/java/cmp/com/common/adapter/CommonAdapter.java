/*
 * Binds a list owned by the caller to an AdapterView. Each getView call gets a row through
 * ViewHolder, either recycled or newly inflated, and passes it with the item at that position to
 * the subclass's convert.
 */
package cmp.com.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cmp.com.common.entity.ViewHolder;

import java.util.List;

/**
 * 通用适配器：直接使用调用者传入的list(不复制)，数据变化后调用notifyDataSetChanged
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mDatas;
    private final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored on convertView when the row is recycled; otherwise inflates
        // mItemLayoutId without attaching it to parent.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Must set every view the row shows, because a recycled row still holds whatever the previous
     * item put there.
     */
    public abstract void convert(ViewHolder helper, T item);
}
