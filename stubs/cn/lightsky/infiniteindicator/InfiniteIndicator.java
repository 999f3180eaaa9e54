// A small working replacement of the InfiniteIndicator library for this project: a support ViewPager of image pages that can loop, turn by itself and show which page is current.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.indicator.PageIndicator;
import cn.lightsky.infiniteindicator.page.Page;

/**
 * Pages live in one list that the adapter reads. In infinite mode with more than one page, the
 * adapter reports LOOPS copies of them, and initFirstPage starts on the first page of the middle
 * copy: for 3 pages the count is 3000 and the pager starts at 1500, which getRealPosition maps
 * back to 0 (position modulo the page count). start posts scrollTask on the main looper every
 * interval ms; the task reposts itself, wraps to item 0 at the end, and is removed during a drag
 * until the pager is idle again. Page changes reach the indicator and the outside listener as real
 * positions.
 */
public class InfiniteIndicator extends RelativeLayout {

    public enum IndicatorPosition {
        Center_Bottom
    }

    /** How many times the pages repeat in infinite mode; the first page shown is in the middle. */
    private static final int LOOPS = 1000;

    private final ViewPager viewPager;
    private final CircleIndicator defaultIndicator;
    private PageIndicator indicator;
    private final List<Page> pages = new ArrayList<Page>();
    private ImageLoader imageLoader;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean infinite = true;
    private long interval = 2500;
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < count ? next : 0, true);
            }
            handler.postDelayed(this, interval);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return infinite && pages.size() > 1 ? pages.size() * LOOPS : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            final Page page = pages.get(realPosition);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.load(container.getContext(), imageView, page.res);
            }
            if (page.onPageClickListener != null) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page.onPageClickListener.onPageClick(realPosition, page);
                    }
                });
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public InfiniteIndicator(Context context) {
        this(context, null);
    }

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        defaultIndicator = new CircleIndicator(context);
        addView(defaultIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPosition(IndicatorPosition.Center_Bottom);
        indicator = defaultIndicator;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null && !pages.isEmpty()) {
                    onPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pages.isEmpty()) {
                    return;
                }
                indicator.setCurrentItem(getRealPosition(position));
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(getRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the pager holds the automatic turning until it lets go.
                if (autoScroll) {
                    handler.removeCallbacks(scrollTask);
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        handler.postDelayed(scrollTask, interval);
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int getRealPosition(int position) {
        return pages.isEmpty() ? 0 : position % pages.size();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Shows these pages in place of the ones shown before, from the first.
     */
    public void addPages(List<Page> newPages) {
        pages.clear();
        pages.addAll(newPages);
        adapter.notifyDataSetChanged();
        initFirstPage();
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        adapter.notifyDataSetChanged();
    }

    public void initFirstPage() {
        indicator.setRealCount(pages.size());
        int first = infinite && pages.size() > 1 ? pages.size() * (LOOPS / 2) : 0;
        viewPager.setCurrentItem(first, false);
        indicator.setCurrentItem(0);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void start() {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stop() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void setPosition(IndicatorPosition position) {
        LayoutParams lp = (LayoutParams) defaultIndicator.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        defaultIndicator.setLayoutParams(lp);
    }

    /**
     * Shows the given indicator (a view already in the layout) in place of the default dots.
     */
    public void setCustomIndicator(PageIndicator customIndicator) {
        defaultIndicator.setVisibility(GONE);
        indicator = customIndicator;
        indicator.setRealCount(pages.size());
        indicator.setCurrentItem(getRealPosition(viewPager.getCurrentItem()));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }
}
