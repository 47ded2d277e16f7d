package stubs.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app store's billing service, which is not part of this build: nothing is ever
 * bought, so every check and every purchase answers unpaid. Only test code sets {@link #paid}.
 */
public final class BillingStandIn {

    public interface PurchaseCallback {
        void onResult(boolean paid);
    }

    public static boolean paid = false;

    private BillingStandIn() {
    }

    public static boolean isPaid(int payFunPos) {
        return paid;
    }

    /** Answers on the main thread. */
    public static void purchase(Activity activity, int payFunPos, PurchaseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid));
    }
}
