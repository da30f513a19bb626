/*
 * One process-wide instance, obtained from getInstance, owns a single worker thread, so tasks run
 * one after another in the order execute was called. A task fetches its URLs in list order and
 * writes each into its directory under the URL's last path segment. It collects the saved paths,
 * and both callbacks run on the main Looper through mainHandler.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a task's URLs into its folder on a background thread, then reports the saved files'
 * paths, or the error, on the main thread.
 */
public class FileDownloader {

    /**
     * Created lazily by getInstance. The constructor is also public, and each object built with it
     * gets its own worker thread.
     */
    public static FileDownloader instance;

    public Handler mainHandler;
    /**
     * With a single thread, tasks never run concurrently, and a slow download delays every task
     * queued after it.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public enum Action {
        DOWNLOAD
    }

    public interface Callback {
        void onComplete(Task data, ArrayList<String> result);

        void onError(DownloadError error);
    }

    public static class DownloadError extends Exception {
        public DownloadError(Throwable cause) {
            super(cause);
        }
    }

    public static class Task {
        public Object tag;
        public Action action;
        public ArrayList<String> urls;
        public String directory;
        public Callback callback;

        public Task(Object tag, Action action, ArrayList<String> urls, String directory, Callback callback) {
            this.tag = tag;
            this.action = action;
            this.urls = urls;
            this.directory = directory;
            this.callback = callback;
        }
    }

    public FileDownloader(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * synchronized, so two threads calling at once cannot each create an instance. The application
     * context is used only to reach the main Looper.
     */
    public static synchronized FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader(context.getApplicationContext());
        }
        return instance;
    }

    public void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = new ArrayList<>();
                try {
                    for (String url : task.urls) {
                        // The file name is the URL's last path segment. Two URLs ending in the
                        // same segment write the same file, with the later one overwriting the
                        // earlier, and any existing file of that name is overwritten.
                        File file = new File(task.directory, Uri.parse(url).getLastPathSegment());
                        InputStream in = new URL(url).openStream();
                        OutputStream out = new FileOutputStream(file);
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.close();
                        in.close();
                        // A path is recorded only after its file has been fully written and
                        // closed.
                        result.add(file.getPath());
                    }
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.callback.onError(new DownloadError(e));
                        }
                    });
                    // Returning here keeps onComplete from also running after onError.
                    return;
                }
                // onComplete gets the task itself back, so its tag tells the caller which request
                // finished. An empty urls list completes at once with an empty result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onComplete(task, result);
                    }
                });
            }
        });
    }
}
