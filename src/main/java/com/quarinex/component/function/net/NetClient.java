/*
 * Builds the network stack lazily: the first getOkHttpClient call makes the one OkHttpClient, and
 * the first create call builds the one Retrofit on top of it, so every service shares the same
 * timeouts, interceptor and connection pool.
 */
package com.quarinex.component.function.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.concurrent.TimeUnit;

import app.config.ConfigManager;
import com.quarinex.freshlegend.CcsResponseInterceptor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services over the app's shared OkHttpClient. Service methods return Observables that
 * run on the io scheduler; String replies come raw, others are parsed by fastjson. Relative paths
 * resolve against https://&lt;api host&gt;/.
 */
public class NetClient {

    /**
     * Both stay null until first use and are then reused; the synchronized methods guard their
     * creation.
     */
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new CcsResponseInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    public static synchronized <T> T create(Class<T> service) {
        // The api host is read only here, on the first create, so a host changed later never
        // reaches the cached Retrofit.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://" + ConfigManager.getInstance().getApiHost() + "/")
                    .client(getOkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
        }
        return retrofit.create(service);
    }
}
