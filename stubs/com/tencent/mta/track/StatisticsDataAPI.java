/*
 * Stand-in for MTA's StatisticsDataAPI (com.tencent.mta.track), the Tencent statistics SDK, not served here. No
 * statistics server is reached: instance() gives the one instance, which records nothing.
 */
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {
    private static final StatisticsDataAPI INSTANCE = new StatisticsDataAPI();

    public static StatisticsDataAPI instance(Context context) {
        return INSTANCE;
    }
}
