/*
 * Builds the Retrofit client for the OTP endpoints in the same way as the main service, except
 * that its OkHttp client carries a BasicAuthInterceptor. Call createOtpDormeTraCallService once,
 * after Contextor holds a Context, before reading serviceOtpDormeTraCall.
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

public class ServiceOtpDormeTraCreate {


    /**
     * Stays null until the create method has run, and calling that method again swaps in a fresh
     * instance.
     */
    public static ServiceOtpDormeTraCall serviceOtpDormeTraCall;

    public static void createOtpDormeTraCallService(){

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor("OTP_USERNAME", "OTP_PASSWORD"))
                .readTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .build();

        Gson gson =  new GsonBuilder()
                .setLenient()
                .create();

        // Uses the same api_url resource as the main service, so the otp/ paths resolve under that
        // base URL.
        serviceOtpDormeTraCall = new Retrofit.Builder()
                .baseUrl(Contextor.getInstance().getContext().getString(R.string.api_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // callbacks on the main thread, as Retrofit does on Android
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
                .create(ServiceOtpDormeTraCall.class);

    }
}
