/*
 * Callers build a Task with newTask, set url and optionally fileName and saveToPublic, then call
 * start, which returns an id at once and runs the transfer on a new thread. The worker streams the
 * OkHttp response body into a file while reporting progress. It then reports either that file's
 * Uri or, with saveToPublic, the Uri from the copy helper. The worker thread reads the builder
 * fields, so set them before start.
 */
package com.valtaza.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stark.common.basic.utils.FileP2pUtil;

/**
 * Downloads a file over HTTP on a background thread, into the app's download folder or, with
 * saveToPublic, into public Movies/&lt;package&gt;/ through MediaStore. Callbacks run on main.
 */
public class Downloader
{
    /**
     * The counter is shared by all tasks; the first id handed out is 1, and ids stay unique across
     * threads.
     */
    private static final AtomicInteger TASK_IDS = new AtomicInteger();
    /**
     * A single client is reused by every task, so its connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Task newTask(Context ctx) {
        // The application context is kept, so a Task does not hold on to an Activity.
        return new Task(ctx.getApplicationContext());
    }

    public interface ICallback
    {
        void onStart(int taskId);

        void onProgress(long currentOffset, long totalLength, int percent);

        void onComplete(Uri uri);

        void onFail(FailCause cause);
    }

    public static class Task
    {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String url;
        private boolean saveToPublic;
        private String fileName;

        Task(Context context) {
            this.context = context;
        }

        public Task url(String url) {
            this.url = url;
            return this;
        }

        public Task saveToPublic(boolean b) {
            saveToPublic = b;
            return this;
        }

        public Task fileName(String name) {
            fileName = name;
            return this;
        }

        public int start(ICallback cb) {
            // An id is used up even when the URL is empty; that path posts onFail(URL_EMPTY) and
            // never posts onStart.
            int id = TASK_IDS.incrementAndGet();
            if (TextUtils.isEmpty(url)) {
                main.post(() -> cb.onFail(FailCause.URL_EMPTY));
                return id;
            }
            String name = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".mp4" : fileName;
            // onStart is posted before the worker starts, so it is queued on the main Handler
            // ahead of anything the worker posts.
            main.post(() -> cb.onStart(id));
            new Thread(() -> run(name, cb)).start();
            return id;
        }

        private void run(String name, ICallback cb) {
            File dir = new File(PathUtils.getFilesPathExternalFirst(), "download");
            File file = new File(dir, name);
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    main.post(() -> cb.onFail(FailCause.HTTP_STATUS));
                    return;
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                // The folder is created only after a successful response, so an HTTP status
                // failure leaves nothing on disk.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    main.post(() -> cb.onFail(FailCause.STORAGE));
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[64 * 1024];
                    long current = 0;
                    int lastPercent = -1;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        // For example, total 1000 and current 250 give percent 25. When the length
                        // is unknown (0 or -1), percent stays 0, so only the first chunk posts an
                        // onProgress.
                        int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // The lambda can capture only effectively final locals, hence this
                            // copy.
                            long cur = current;
                            main.post(() -> cb.onProgress(cur, total, percent));
                        }
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // OkHttp throws IllegalArgumentException for a malformed URL, and it is handled
                // like an I/O error; any partial file is removed.
                file.delete();
                main.post(() -> cb.onFail(FailCause.NETWORK));
                return;
            }
            // Runs after both streams have closed, so the file is complete before it is copied or
            // wrapped.
            Uri uri = saveToPublic ? FileP2pUtil.copyPrivateVideoToPublic(context, file.getPath(), name) : Uri.fromFile(file);
            if (saveToPublic) {
                // The private file is deleted even when the copy returned null, which then leads
                // to onFail(STORAGE).
                file.delete();
            }
            main.post(() -> {
                if (uri != null) {
                    cb.onComplete(uri);
                } else {
                    cb.onFail(FailCause.STORAGE);
                }
            });
        }
    }
}
