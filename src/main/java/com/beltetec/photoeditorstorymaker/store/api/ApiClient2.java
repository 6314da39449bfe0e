/*
 * Builds, once per process, a shared Retrofit instance whose base URL comes from
 * Application.invokeNativeFunction(). The same OkHttp client is installed as Picasso's downloader,
 * so images and API calls share one disk cache and one set of interceptors. getRetrofit does the
 * lazy setup, and getInstance and getClient return the same object. Requests pass the logging and
 * offline interceptors first, and then the network interceptor rewrites Cache-Control on responses
 * before the cache stores them.
 */
package com.beltetec.photoeditorstorymaker.store.api;

import android.util.Log;

import com.beltetec.photoeditorstorymaker.store.Application;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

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

public class ApiClient2 {
    /**
     * This is null until the first getRetrofit call, and after that every getter returns this same
     * instance.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {

        if (retrofit == null) {
            OkHttpClient.Builder _retrofit = new OkHttpClient().newBuilder();

            _retrofit.addInterceptor(createLoggingInterceptor());
            _retrofit.addInterceptor(createOfflineInterceptor());
            _retrofit.addNetworkInterceptor(createCacheControlInterceptor());

            _retrofit.cache(createCache());
            _retrofit.connectTimeout(60, TimeUnit.SECONDS);
            _retrofit.readTimeout(60, TimeUnit.SECONDS);
            _retrofit.writeTimeout(60, TimeUnit.SECONDS);

            OkHttpClient _client = _retrofit.build();

            OkHttp3Downloader downloader = new OkHttp3Downloader(_client);

            // Picasso.setSingletonInstance fails once a singleton exists. For the custom
            // downloader to take effect, this must run before any Picasso.get() call.
            Picasso.Builder builder = new Picasso.Builder(Application.getInstance());
            builder.downloader(downloader);
            Picasso.setSingletonInstance(builder.build());

            Retrofit.Builder builder2 = new Retrofit.Builder();

            builder2.baseUrl(Application.invokeNativeFunction());
            builder2.client(_client);
            builder2.addConverterFactory(GsonConverterFactory.create());


            retrofit = builder2.build();
        }
        return retrofit;
    }

    public static Retrofit getInstance() {
        return getRetrofit();
    }

    public static Retrofit getClient() {
        return getRetrofit();
    }

    private static Cache createCache() {
        Cache cache = null;
        try {
            // 10 * 1024 * 1024 gives a 10 MB limit in the wallpaper-cache folder under the app
            // cache directory. On failure null is returned, and OkHttp then runs without a disk
            // cache.
            cache = new Cache(new File(Application.getInstance().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024);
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

                // This overwrites the server's Cache-Control with max-age=2, so a stored response
                // counts as fresh for only two seconds after it is fetched.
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
        // With level NONE the interceptor writes no lines, so the Timber and Log calls above run
        // only if the level is raised.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return loggingInterceptor;
    }

    public static Interceptor createOfflineInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // When offline, a max-stale of 30 days lets the cache answer with entries up to 30
                // days past their two-second freshness instead of going to the network.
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
