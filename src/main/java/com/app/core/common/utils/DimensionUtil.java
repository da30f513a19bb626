/*
 * Converts dp to pixels by screen density, rounded; for example, 10 dp at density 2.75 gives 27.5,
 * which rounds to 28 px.
 */
package com.app.core.common.utils;

import android.content.Context;

public class DimensionUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
