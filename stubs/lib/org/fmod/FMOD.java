package org.fmod;

import android.content.Context;

/** Stand-in for FMOD's Android glue (proprietary, not served): nothing to set up on this host. */
public class FMOD {
    public static boolean init(Context context) {
        return true;
    }
}
