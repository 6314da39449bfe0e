package com.beltetec.photoeditorstorymaker.store.api;

import com.beltetec.photoeditorstorymaker.store.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the second server (effect items, fonts, frames, app config). Its base URL comes
 * from native code like ApiClient2's, read once when the client is first built.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .addInterceptor(ApiClient2.createOfflineInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Application.invokeNativeFunctionAnother())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getInstance() {
        return getRetrofit();
    }

    public static Retrofit getClient() {
        return getRetrofit();
    }
}
