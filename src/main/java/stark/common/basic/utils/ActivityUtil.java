package stark.common.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivityUtil {
    /**
     * Starts clazz from a Fragment, an Activity (for a result when requestCode is not null) or any
     * other Context (new task, no result).
     */
    public static void startActivityForRet(Object caller, Class<? extends Activity> clazz, Bundle extras,
                                           Integer requestCode) {
        if (caller instanceof Fragment) {
            Fragment fragment = (Fragment) caller;
            Intent intent = intent(fragment.requireContext(), clazz, extras);
            if (requestCode != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (caller instanceof Activity) {
            Activity activity = (Activity) caller;
            Intent intent = intent(activity, clazz, extras);
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else if (caller instanceof Context) {
            Context context = (Context) caller;
            Intent intent = intent(context, clazz, extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Intent intent(Context context, Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
