package com.valnodex.headline.support;

import android.text.format.DateUtils;

public class TimeFormatter {

    /** e.g. 30 gives "刚刚", 120 "2分钟前", 7200 "2小时前", 172800 "2天前". */
    public static String formatTimeAgo(long secondsAgo) {
        if (secondsAgo < 60) {
            return "刚刚";
        } else if (secondsAgo < 3600) {
            return secondsAgo / 60 + "分钟前";
        } else if (secondsAgo < 86400) {
            return secondsAgo / 3600 + "小时前";
        }
        return secondsAgo / 86400 + "天前";
    }

    /** timeMs relative to nowMs, to the minute, in the device's language. */
    public static CharSequence formatTimestamp(long nowMs, long timeMs) {
        return DateUtils.getRelativeTimeSpanString(timeMs, nowMs, DateUtils.MINUTE_IN_MILLIS);
    }
}
