package stark.common.basic.media;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.List;

/** Lets the host app supply the media picker used by the editors. */
public interface IMediaSelector {
    void selectMedia(Activity activity, int type, int minCount, int maxCount, boolean copyToPrivate,
                     @Nullable ICallback callback);

    interface ICallback {
        void onResult(@Nullable List<MediaInfo> list);
    }
}
