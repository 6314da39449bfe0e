package com.beltetec.photoeditorstorymaker.store.api;

import android.util.Log;

import com.beltetec.photoeditorstorymaker.store.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.a0;
import k.c0;
import k.e0;
import k.x;

import n.u;

/**
 * Built on first call and reused after that. Every caller shares one client, cache and set of
 * interceptors.
 */
public class NetworkClient {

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



            u.b builder = new u.b();

            builder.b("https://api.unsplash.com/");
            builder.f(_client);
            builder.a(n.z.a.a.f());


            retrofit = builder.d();
        }
        return retrofit;
    }

    private static k.d_2 createCache() {
        k.d_2 cache = null;
        try {
            // ApiClient2 opens this same "wallpaper-cache" directory with the same size.
            cache = new k.d_2(new File(Application.getInstance().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            // On failure this logs and returns null instead of throwing.
            o.a.a.b(e, "Could not create Cache!");
        }
        return cache;
    }

    public static x createCacheControlInterceptor() {
        return new x() {
            @Override
            public e0 a(x.a chain) {
                e0 originalResponse = chain.a(chain.c());

                // A 2-second policy whose text form becomes the Cache-Control header value on
                // every response.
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
        // With the level at NONE, the callback above receives nothing until this is raised.
        loggingInterceptor.d(k.j0.a.a_2.NONE);

        return loggingInterceptor;
    }

    public static x createOfflineInterceptor() {
        return new x() {
            @Override
            public e0 a(x.a chain) {
                c0 request = chain.c();

                // Only offline requests are rebuilt with the 30-day policy; online requests pass
                // through unchanged.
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
