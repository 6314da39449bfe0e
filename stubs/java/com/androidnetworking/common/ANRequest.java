// Stand-in for Fast Android Networking's request (the library is not served by Maven Central):
// the GET builder and getAsBitmap the app calls, downloading for real with OkHttp and answering on
// the main thread as the library does.
package com.androidnetworking.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private final GetRequestBuilder builder;

    private ANRequest(GetRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsBitmap(final BitmapRequestListener listener) {
        OkHttpClient client = builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient();
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(builder.url);
        if (url == null) {
            // as the library does, a URL that cannot be requested ends in the listener's onError
            main.post(() -> listener.onError(new ANError(0, "bad url " + builder.url)));
            return;
        }
        // The tag goes onto the OkHttp request, but nothing in this stub cancels by it, while the
        // library's AndroidNetworking.cancel(tag) drops such requests.
        Request request = new Request.Builder().url(url).tag(builder.tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response body = response) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = builder.bitmapConfig;
                    final Bitmap bitmap = body.isSuccessful() ? BitmapFactory.decodeStream(body.body().byteStream(), null, options) : null;
                    final int code = body.code();
                    main.post(() -> {
                        if (bitmap != null) {
                            listener.onResponse(bitmap);
                        } else {
                            listener.onError(new ANError(code, "no bitmap at " + builder.url));
                        }
                    });
                }
            }
        });
    }

    public static class GetRequestBuilder {
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private OkHttpClient okHttpClient;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is only stored; getAsBitmap hands every call straight to OkHttp's queue,
         * whereas the library orders its queued requests by priority.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public GetRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public GetRequestBuilder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
