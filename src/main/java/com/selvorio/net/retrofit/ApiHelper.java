/*
 * Declares the backend's POST endpoints, relative to ApiClient's base URL; each sends its request
 * object as a JSON body and returns the raw JSON reply, which callers parse themselves.
 */
package com.selvorio.net.retrofit;

import com.google.gson.JsonElement;
import com.selvorio.net.Modal.*;

import retrofit2.Call;
import retrofit2.http.*;

public interface ApiHelper {

  @POST("signup")
  Call<JsonElement> signUp(@Body SignUpRequest request);

  @POST("otp_check")
  Call<JsonElement> otpCheck(@Body OTPRequest request);

  @POST("login")
  Call<JsonElement> login(@Body SignUpRequest request);

  @POST("forgot_password")
  Call<JsonElement> forgotPassword(@Body SignUpRequest request);

  @POST("social_login")
  Call<JsonElement> socialLogin(@Body SignUpRequest request);
}
