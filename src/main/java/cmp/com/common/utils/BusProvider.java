/*
 * Lazily caches EventBus's default instance under a class lock, so all callers share one bus.
 */
package cmp.com.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:EventBus访问类
 */
public class BusProvider {
    private static EventBus bus = null;

    private BusProvider() {
    }

    public static synchronized EventBus getInstance() {
        if (bus == null) {
            bus = EventBus.getDefault();
        }
        return bus;
    }
}
