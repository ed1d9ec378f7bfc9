package com.sylelin.news.api;

import com.framework.common.BaseApplication;
import com.framework.common.utils.NetWorkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One ApiService per host type. The system property "api.host" names another base URL, which
 * points runs and tests at a server on this machine.
 */
public class Api {
    /**
     * Seven days in seconds: 60 * 60 * 24 * 7 = 604800.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 7;
    private static final Map<Integer, ApiService> sServices = new HashMap<>();

    public static synchronized ApiService getDefault(int hostType) {
        // One service per host type, built on first use and kept for the life of the process.
        ApiService service = sServices.get(hostType);
        if (service == null) {
            // The system property overrides the built-in host, but it is read only when the
            // service is first built.
            String host = System.getProperty("api.host", ApiConstants.getHost(hostType));
            // 10 * 1024 * 1024 = 10485760 bytes of HTTP responses kept on disk.
            File cacheDir = new File(BaseApplication.getAppContext().getCacheDir(), "HttpCache");
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(new Cache(cacheDir, 10 * 1024 * 1024))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            sServices.put(hostType, service);
        }
        return service;
    }

    /**
     * Online a GET asks for a fresh answer; offline it takes the cached one.
     */
    public static String getCacheControl() {
        // max-age=0 makes the server revalidate; only-if-cached never uses the network and answers
        // 504 when nothing is cached.
        return NetWorkUtils.isNetConnected(BaseApplication.getAppContext())
                ? "max-age=0" : "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    }
}
