/*
 * Formats milliseconds as mm:ss, dropping the leftover milliseconds, so 125999 gives 02:05.
 */
package com.selranor.bottomtrackviewlib.utils;

import java.util.Locale;

public class TimeUtils {

    /** ms -> "mm:ss" */
    public static String msecToTime(int ms) {
        int sec = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
    }
}
