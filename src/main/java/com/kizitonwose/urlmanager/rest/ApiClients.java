/*
 * Builds and caches one Retrofit instance per service base URL; each is created on its first
 * request and reused after that. All of them share okHttpClient, so ServiceHost.interceptor sees
 * every call, and all parse JSON with Gson.
 */
package com.kizitonwose.urlmanager.rest;

import com.kizitonwose.urlmanager.data.source.remote.ServiceHost;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the older services, one per host, sharing a single OkHttp client that
 * ServiceHost can point at another server.
 */
public final class ApiClients {

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(ServiceHost.interceptor).build();
    /**
     * These fields are guarded by the class lock, since every getter is static synchronized, so
     * two threads cannot build two instances for one host.
     */
    private static Retrofit bitly, isGd, vGd, google, wot;

    private ApiClients() {
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Exposed so that other callers share the same client and its interceptor.
     */
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static synchronized Retrofit getBitlyRetrofit() {
        if (bitly == null) bitly = build("https://api-ssl.bitly.com/");
        return bitly;
    }

    public static synchronized Retrofit getGdRetrofit() {
        if (isGd == null) isGd = build("https://is.gd/");
        return isGd;
    }

    public static synchronized Retrofit getVGdRetrofit() {
        if (vGd == null) vGd = build("https://v.gd/");
        return vGd;
    }

    public static synchronized Retrofit getGoogleRetrofit() {
        if (google == null) google = build("https://www.googleapis.com/urlshortener/v1/");
        return google;
    }

    /**
     * Scan replies are read as raw bodies, which Retrofit returns without a converter.
     */
    public static synchronized Retrofit wotClient() {
        if (wot == null) wot = build("http://api.mywot.com/0.4/");
        return wot;
    }
}
