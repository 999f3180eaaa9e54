/*
 * A lazily created single instance of a BaseActivity subclass with no other members.
 */
package com.pelveria.utils;

import com.pelveria.base.BaseActivity;

/**
 * @apiNote 修复各类bug
 */
public class FixBugUtils extends BaseActivity {

    // 单例
    private static volatile FixBugUtils fixBugUtils = null;

    private FixBugUtils() {
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls create one
     * instance.
     */
    public static FixBugUtils getInstance() {
        if (fixBugUtils == null) {
            synchronized (FixBugUtils.class) {
                if (fixBugUtils == null) {
                    fixBugUtils = new FixBugUtils();
                }
            }
        }
        return fixBugUtils;
    }
}
