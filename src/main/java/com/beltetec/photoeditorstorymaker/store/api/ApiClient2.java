package com.beltetec.photoeditorstorymaker.store.api;

import android.util.Log;

import com.beltetec.photoeditorstorymaker.store.Application;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.a0;
import k.c0;
import k.e0;
import k.x;

import n.u;

/**
 * Same client setup as NetworkClient. It also installs the app-wide Picasso instance built on this
 * client.
 */
public class ApiClient2 {
    private static u retrofit;

    public static u getRetrofit() {

        if (retrofit == null) {
            a0.a _retrofit = new a0().B();

            _retrofit.a(createLoggingInterceptor());
            _retrofit.a(createOfflineInterceptor());
            _retrofit.b(createCacheControlInterceptor());

            _retrofit.d(createCache());
            _retrofit.e(60, TimeUnit.SECONDS);
            _retrofit.I(60, TimeUnit.SECONDS);
            _retrofit.J(60, TimeUnit.SECONDS);

            a0 _client = _retrofit.c();

            // Picasso downloads go through this client, so images share its cache, timeouts and
            // interceptors.
            OkHttp3Downloader downloader = new OkHttp3Downloader(_client);

            Picasso.Builder builder = new Picasso.Builder(Application.getInstance());
            builder.downloader(downloader);
            // Picasso accepts a singleton only once and only before Picasso.get() is first used;
            // otherwise it throws IllegalStateException. This method must therefore run before any
            // adapter loads images, and the null guard keeps it to one call.
            Picasso.setSingletonInstance(builder.build());

            u.b builder2 = new u.b();

            // The value comes from native code, read once when the client is first built and fixed
            // after that.
            builder2.b(Application.invokeNativeFunction());
            builder2.f(_client);
            builder2.a(n.z.a.a.f());


            retrofit = builder2.d();
        }
        return retrofit;
    }

    private static k.d_2 createCache() {
        k.d_2 cache = null;
        try {
            // Same directory and 10 MB limit as NetworkClient's cache.
            cache = new k.d_2(new File(Application.getInstance().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024);
        } catch (Exception e) {
            o.a.a.b(e, "Could not create Cache!");
        }
        return cache;
    }

    public static x createCacheControlInterceptor() {
        return new x() {
            @Override
            public e0 a(x.a chain) {
                e0 originalResponse = chain.a(chain.c());

                k.e_2 cc = new k.e_2.a()
                        .c(2, TimeUnit.SECONDS) // CHANGE THIS VALUE TO INCREASE CACHE TIME
                        .a();

                return originalResponse.o0().j("Cache-Control", cc.toString()).c();
            }
        };
    }

    private static k.j0.a createLoggingInterceptor() {

        k.j0.a loggingInterceptor = new k.j0.a(new k.j0.a.b() {
            @Override
            public void a(String message) {

                o.a.a.a(message);
                Log.v("url", message);
            }
        });
        loggingInterceptor.d(k.j0.a.a_2.NONE);

        return loggingInterceptor;
    }

    public static x createOfflineInterceptor() {
        return new x() {
            @Override
            public e0 a(x.a chain) {
                c0 request = chain.c();

                // When offline, the request is rebuilt with a 30-day policy; online requests are
                // sent as they are.
                if (!Application.isOnline()) {
                    k.e_2 cc = new k.e_2.a()
                            .d(30, TimeUnit.DAYS)
                            .a();

                    request = request.i()
                            .c(cc)
                            .b();
                }

                return chain.a(request);
            }
        };
    }
}
