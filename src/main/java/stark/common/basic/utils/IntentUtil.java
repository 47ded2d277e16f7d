package stark.common.basic.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class IntentUtil {
    /** Opens the system picker for one audio file; the Uri comes back in onActivityResult. */
    public static void pickAudio(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, requestCode);
    }
}
