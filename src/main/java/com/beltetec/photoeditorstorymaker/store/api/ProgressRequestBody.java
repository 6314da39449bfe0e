package com.beltetec.photoeditorstorymaker.store.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final ProgressListener listener;

    /**
     * The listener is called on the main looper's thread with a whole-number percentage.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    private class ProgressRunnable implements Runnable {
        private final long offset;
        private final long totalLength;

        public ProgressRunnable(long offset, long totalLength) {
            this.offset = offset;
            this.totalLength = totalLength;
        }

        @Override
        public void run() {
            // Integer division truncates, so 2048 of 5000 bytes gives 40, not 41.
            listener.onProgress((int) ((this.offset * 100) / this.totalLength));
        }
    }

    public ProgressRequestBody(File file, ProgressListener progressListener) {
        this.file = file;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return this.file.length();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) {
        try {
            long length = this.file.length();
            byte[] buffer = new byte[2048];
            FileInputStream fileInputStream = new FileInputStream(this.file);
            try {
                Handler handler = new Handler(Looper.getMainLooper()) {
                };
                long uploaded = 0;
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        // Progress is posted before the chunk is counted, so the first report is 0
                        // and the last is below 100. For a 5000-byte file the posts are 0, 40 and
                        // 81. An empty file posts nothing, which also avoids dividing by zero.
                        handler.post(new ProgressRunnable(uploaded, length));
                        uploaded += (long) read;
                        bufferedSink.write(buffer, 0, read);
                    } else {
                        return;
                    }
                }
            } finally {
                fileInputStream.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
