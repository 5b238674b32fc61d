/*
 * Builds a new Retrofit client on each call, aimed at the selvorio.api system property or a local
 * default, with Gson bodies and callbacks posted to the main looper.
 */
package com.selvorio.net.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

  public static Retrofit getClient() {
    return new Retrofit.Builder()
        .baseUrl(System.getProperty("selvorio.api", "http://localhost:8377/"))
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
        .build();
  }
}
