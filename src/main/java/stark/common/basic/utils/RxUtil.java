package stark.common.basic.utils;

import android.util.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs doBackground on the io scheduler and hands every emitted value to accept on the main
 * thread. Null values are delivered too (RxJava's own emitter would reject them), so callers can
 * report a failure with null.
 */
public class RxUtil {
    private static final String TAG = "RxUtil";

    public static <T> void create(Callback<T> callback) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                callback.doBackground(new MainEmitter<>(callback));
            } catch (Throwable e) {
                Log.e(TAG, "doBackground failed", e);
            }
        });
    }

    public interface Callback<T> {
        void doBackground(ObservableEmitter<T> emitter);

        void accept(T t);
    }

    private static class MainEmitter<T> implements ObservableEmitter<T> {
        private final Callback<T> mCallback;
        private volatile boolean mDone;

        MainEmitter(Callback<T> callback) {
            mCallback = callback;
        }

        @Override
        public void onNext(T value) {
            if (!mDone) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> mCallback.accept(value));
            }
        }

        @Override
        public void onError(Throwable error) {
            tryOnError(error);
        }

        @Override
        public void onComplete() {
            mDone = true;
        }

        @Override
        public void setDisposable(Disposable d) {
        }

        @Override
        public void setCancellable(Cancellable c) {
        }

        @Override
        public boolean isDisposed() {
            return mDone;
        }

        @Override
        public ObservableEmitter<T> serialize() {
            return this;
        }

        @Override
        public boolean tryOnError(Throwable t) {
            Log.e(TAG, "background error", t);
            mDone = true;
            return true;
        }
    }
}
