/*
 * Extends ListView with a pull-down refresh header and a load-more footer. onTouchEvent turns
 * vertical finger movement into header height or an accumulated pull-up distance, and on release
 * starts a refresh (calling onRefresh) or a load (calling onLoadMore); tapping the footer also
 * loads. The busy flags block new requests until the caller calls stopRefresh or stopLoadMore.
 * setHeaderHeight keeps the arrow, progress and hint in step with the height and the refreshing
 * flag.
 */
package cmp.com.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cmp.com.common.R;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView。只有一个头部，所以行号要减1
 */
public class XListView extends ListView {

    /**
     * Divisor for downward movement: moving 90 px grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;  // 下拉阻尼
    private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过该距离(px)松开时加载更多

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;

    private View mHeaderView;
    private View mHeaderContent;
    private View mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Height past which a release starts a refresh, and the height held while refreshing.
     */
    private int mHeaderContentHeight;

    public View mFooterView;
    private View mFooterContent;
    private View mFooterProgress;
    private TextView mFooterHint;
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    /**
     * -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    /**
     * Upward distance pulled while the footer shows, in px, never below 0.
     */
    private float mPullUp;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 外层容器包住头部，改变头部的高度来显示下拉的部分
        LinearLayout headerContainer = new LinearLayout(context);
        mHeaderView = inflater.inflate(R.layout.xlistview_header, headerContainer, false);
        // The header starts at height 0 inside its container; the pull changes its layout height.
        headerContainer.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // Taken from layout params, not a measurement, so it is known before the first layout.
        mHeaderContentHeight = mHeaderContent.getLayoutParams().height;
        // Marked not selectable, so item clicks on it are not reported.
        addHeaderView(headerContainer, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts disabled, so the footer content stays hidden until
        // setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，并且在最后
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Toggling also clears any load in progress and resets the footer to its idle look.
        mPullLoading = false;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        setFooterLoading(false);
    }

    /** 头部显示的上次刷新时间 */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void stopRefresh() {
        // Clearing the flag before setHeaderHeight(0) brings back the arrow and normal hint.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterLoading(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a gesture arrives without a DOWN, tracking starts from this event so the first delta
        // is 0, not a jump.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls down only while the first row is showing; the header-height test lets the
                // finger move back up to shrink an open header. setSelection(0) keeps the list at
                // the top as the header grows.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mPullUp > 0 || deltaY < 0)) {
                    mPullUp = Math.max(0, mPullUp - deltaY);
                    mFooterHint.setText(mPullUp > PULL_LOAD_MORE_DELTA
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                break;
            // Any other action, including UP and CANCEL, ends the gesture.
            default:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // The refreshing flag is set before setHeaderHeight so the header shows
                    // progress and the loading hint while held at content height; a shorter pull
                    // collapses it.
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderContentHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // More than 50 px pulled up starts loading; otherwise an idle footer is reset to
                // its normal hint.
                if (mPullUp > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                } else if (!mPullLoading) {
                    setFooterLoading(false);
                }
                mPullUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Ignores requests while loading is disabled or already running.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterLoading(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setFooterLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        mFooterHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    /** 设置头部显示的高度，并更新提示 */
    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights from an upward move are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
        mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
        mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
        if (mPullRefreshing) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else if (lp.height > mHeaderContentHeight) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
            mHeaderArrow.setRotation(180);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
            mHeaderArrow.setRotation(0);
        }
    }
}
