package stark.common.basic.event;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The ad slot of the screens. No ad service is part of this app: the slot shows nothing.
 */
public class EventStatProxy {
    private static final EventStatProxy INSTANCE = new EventStatProxy();

    public static EventStatProxy getInstance() {
        return INSTANCE;
    }

    public void statEvent1(Activity activity, ViewGroup container) {
    }
}
