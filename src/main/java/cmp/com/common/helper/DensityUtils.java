/*
 * Converts dp to pixels using the screen density, rounding half up: 3dp at density 1.5 is 4.5,
 * which becomes 5.
 */
package cmp.com.common.helper;

import android.content.Context;

public class DensityUtils {

    /** dp转px */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
