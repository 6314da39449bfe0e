/*
 * Lazily builds a second Retrofit instance aimed at the Unsplash API, with its own OkHttp client,
 * its own disk cache and the same three interceptors as ApiClient2, but it registers nothing with
 * Picasso. Requests pass the logging and offline interceptors and then reach the network. There
 * the cache-control interceptor rewrites response headers before the 10 MB cache stores them.
 * getRetrofit is the single entry point and returns the stored instance after the first call.
 */
package com.beltetec.photoeditorstorymaker.store.api;

import android.util.Log;

import com.beltetec.photoeditorstorymaker.store.Application;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class NetworkClient {

    /**
     * This is shared across callers and stays null until the first getRetrofit call builds it.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {

        if (retrofit == null) {
            OkHttpClient.Builder _retrofit = new OkHttpClient().newBuilder();

            _retrofit.addInterceptor(createLoggingInterceptor());
            _retrofit.addInterceptor(createOfflineInterceptor());
            // A network interceptor sees only responses that actually come from the server, so its
            // header rewrite changes what gets cached but not how cache hits are served.
            _retrofit.addNetworkInterceptor(createCacheControlInterceptor());


            _retrofit.cache(createCache());
            _retrofit.connectTimeout(60, TimeUnit.SECONDS);
            _retrofit.readTimeout(60, TimeUnit.SECONDS);
            _retrofit.writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient _client = _retrofit.build();



            Retrofit.Builder builder = new Retrofit.Builder();

            // The Unsplash address is a setting (system property "unsplash.api.url"), by default the
            // public API.
            builder.baseUrl(System.getProperty("unsplash.api.url", "https://api.unsplash.com/"));
            builder.client(_client);
            builder.addConverterFactory(GsonConverterFactory.create());


            retrofit = builder.build();
        }
        return retrofit;
    }

    private static Cache createCache() {
        // The cache stays null if the directory cannot be opened, and OkHttp then runs without a
        // disk cache.
        Cache cache = null;
        try {
            // Uses its own directory, separate from the "wallpaper-cache" directory that ApiClient2 opens.
            cache = new Cache(new File(Application.getInstance().getCacheDir(), "wallpaper-cache-unsplash"), 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            Timber.e(e, "Could not create Cache!");
        }
        return cache;
    }

    public static Interceptor createCacheControlInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());

                CacheControl cc = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.SECONDS) // CHANGE THIS VALUE TO INCREASE CACHE TIME
                        .build();

                // For example, a response fetched at time t is served from the cache until t+2 s.
                // After that, an online request revalidates it or fetches it again.
                return originalResponse.newBuilder().header("Cache-Control", cc.toString()).build();
            }
        };
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                Timber.d(message);
                Log.v("url", message);
            }
        });
        // Level NONE makes the logger silent, and the callback above is reached only if this level
        // is changed.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return loggingInterceptor;
    }

    public static Interceptor createOfflineInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // Offline requests gain max-stale=30 days, so a cached Unsplash response older
                // than its two-second max-age can still be returned. If nothing usable is cached,
                // the request still goes on to the network.
                if (!Application.isOnline()) {
                    CacheControl cc = new CacheControl.Builder()
                            .maxStale(30, TimeUnit.DAYS)
                            .build();

                    request = request.newBuilder()
                            .cacheControl(cc)
                            .build();
                }

                return chain.proceed(request);
            }
        };
    }
}
