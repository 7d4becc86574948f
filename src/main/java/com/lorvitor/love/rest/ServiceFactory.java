/*
 * Builds Retrofit service interfaces on one shared RestAdapter. The adapter is created on first
 * use with a Gson converter, a gzip-aware Android HTTP client and the access-token interceptor.
 * Each interface class is created once and then served from a static cache.
 */
package com.lorvitor.love.rest;

import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvitor.love.util.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class ServiceFactory {

    private static final Map<Class, Object> SERVICE_CACHE = new HashMap<>();

    private static RestAdapter adapter;

    // empty constructor
    private ServiceFactory() {
    }

    private static RestAdapter buildAdapter() {
        if (null == adapter) {
            adapter = new RestAdapter.Builder()
                    .setEndpoint(ApiConfig.ENDPOINT_URL)
                    .setConverter(buildConverter())
                    .setClient(buildClient())
                    .setRequestInterceptor(new AccessTokenInterceptor())
                    .build();
        }

        return adapter;
    }

    public static <T> T createService(Class<T> clazz) {
        Object service = SERVICE_CACHE.get(clazz);

        if (null == service) {
            // The first request for an interface builds and caches it, and later calls return the
            // same instance. The unchecked cast holds because the stored value came from
            // create(clazz).
            service = buildAdapter().create(clazz);
            SERVICE_CACHE.put(clazz, service);
        }

        return (T) service;
    }

    private static Converter buildConverter() {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(Date.class, new DateTypeAdapter());

        Gson gson = gsonBuilder.create();

        return new GsonConverter(gson);
    }

    private static Client buildClient() {
        String userAgent = String.format("Love/%s; Build/%d; Android/%s; SDK/%d",
                "2.1.0.1", 55,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

        Logger.info("ApiUtils", "UserAgent: " + userAgent);

        AndroidHttpClient client = AndroidHttpClient.newInstance(userAgent);
        return new GzipApacheClient(client);
    }
}
