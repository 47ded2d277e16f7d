package stark.common.basic.utils;

import android.widget.TextView;

public class ViewUtil {
    /** Sets the text when the view exists. */
    public static void setViewText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }
}
