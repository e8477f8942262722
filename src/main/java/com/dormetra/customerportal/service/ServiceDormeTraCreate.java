/*
 * Builds the Retrofit client for the main portal API and stores it in a static field that callers
 * then use directly. createDormeTraCallService must run once, after Contextor holds a Context,
 * before serviceDormeTraCall is read.
 */
package com.dormetra.customerportal.service;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceDormeTraCreate {


    /**
     * Stays null until createDormeTraCallService is called, and each later call replaces it with a
     * new instance.
     */
    public static ServiceDormeTraCall serviceDormeTraCall;

    public static void createDormeTraCallService(){

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and the full request and response bodies of every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .build();

        Gson gson =  new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit rejects a base URL whose path does not end in a slash, so the api_url resource
        // must end with one.
        serviceDormeTraCall = new Retrofit.Builder()
                .baseUrl(Contextor.getInstance().getContext().getString(R.string.api_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // callbacks on the main thread, as Retrofit does on Android
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
                .create(ServiceDormeTraCall.class);

    }
}
