/*
 * Exercises XListView's pull-to-refresh and footer load-more on a three-row list laid out at 480
 * by 800. The listener only counts onRefresh and onLoadMore. pullDown replays a touch gesture so
 * each test can read the counters after every gesture or click. Both features must fire once,
 * ignore repeats while busy, and fire again only after stopRefresh or stopLoadMore.
 */
package cmp.com.common.views;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        // Three rows, so the list has content below its header to pull against.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Gives the list a fixed size and laid-out children before any touch is dispatched, so the
        // gesture coordinates fall inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down, moves in 20 px steps, then an up, all at x = 100 and one timestamp.
     * pullDown(40) moves to y 10, 30 and 50. pullDown(400) sends 21 moves from 10 to 410.
     */
    private void pullDown(int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 10; y <= 10 + distance; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    @Test
    public void pullDownRefreshesOnceUntilStopped() {
        // one header only, so rows are at position - 1
        assertEquals(1, list.getHeaderViewsCount());
        // A 40 px pull is too short to start a refresh, while 400 px is long enough.
        pullDown(40);
        assertEquals(0, refreshes);
        pullDown(400);
        assertEquals(1, refreshes);
        // While a refresh is running, another full pull does not call onRefresh again.
        pullDown(400);
        assertEquals(1, refreshes);
        // Ends the running refresh, so the next pull counts as a new one.
        list.stopRefresh();
        pullDown(400);
        assertEquals(2, refreshes);
    }

    @Test
    public void footerLoadsMoreOnlyWhenEnabledAndNotLoading() {
        // The footer field is read directly from the same package. Before load-more is enabled, a
        // click does nothing.
        list.mFooterView.performClick();
        assertEquals(0, loads);
        list.setPullLoadEnable(true);
        list.mFooterView.performClick();
        // The second click falls while the first load is still running and is ignored.
        list.mFooterView.performClick();
        assertEquals(1, loads);
        list.stopLoadMore();
        list.mFooterView.performClick();
        assertEquals(2, loads);
    }
}
