// Stand-in for com.scwang.smartrefresh.layout.util.DensityUtil from SmartRefreshLayout 1.x, a library
// that is not served on Maven Central: only the dp-to-px conversion the app uses.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
