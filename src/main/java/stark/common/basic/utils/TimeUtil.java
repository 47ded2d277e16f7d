package stark.common.basic.utils;

import java.util.Locale;

public class TimeUtil {

    /** ms -> "mm:ss" */
    public static String getMmss(long ms) {
        long sec = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
    }
}
