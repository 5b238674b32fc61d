/*
 * Drives the login screen: e-mail login, forgot-password and Facebook or Google sign-in each fill
 * a fresh SignUpRequest and pass one Retrofit call to send, which shows a progress dialog, parses
 * the reply as SignUpResponse and toasts its message. mSignUpRequest, mEMail and password are
 * shared state set just before send and read again when the reply arrives. Facebook results reach
 * onSuccess through mCallbackManager, registered in onCreate.
 */
package com.selvorio.net.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import butterknife.*;

import com.facebook.*;
import com.facebook.login.*;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.tasks.Task;
import com.google.gson.*;
import com.selvorio.net.*;
import com.selvorio.net.Home.MainActivity;
import com.selvorio.net.Modal.*;
import com.selvorio.net.SignUp.SignUpActivity;
import com.selvorio.net.Utils.*;
import com.selvorio.net.base.BaseActivity;
import com.selvorio.net.retrofit.*;

import java.util.Arrays;

import retrofit2.*;

public class LoginActivity extends BaseActivity implements FacebookCallback<LoginResult> {

  @BindView(R.id.email_et)
  EditText email_et;
  @BindView(R.id.password_et)
  EditText password_et;
  @BindView(R.id.forgot_pass_tv)
  TextView forgot_pass_tv;
  @BindView(R.id.login_fb_rl)
  RelativeLayout login_fb_rl;
  CallbackManager mCallbackManager = CallbackManager.Factory.create();
  ApiHelper mApiHelper = ApiClient.getClient().create(ApiHelper.class);
  SignUpRequest mSignUpRequest;
  /**
   * password also selects what a success does: after forgot-password it is null and the reply is
   * only toasted, while login and social login leave it non-null, so the user is saved and
   * MainActivity opens.
   */
  String mEMail, password;

  @OnClick(R.id.login_rl)
  void onClicklogin_rl(View view) {
    if (isValid(true)) {
      send(mApiHelper.login(mSignUpRequest));
    }
  }

  @OnClick(R.id.forgot_pass_tv)
  void forgot_pass_tv(View view) {
    // A blank password passes here, though the typed one still goes into the request; clearing
    // password afterwards stops send from storing a user.
    if (isValid(false)) {
      password = null;
      send(mApiHelper.forgotPassword(mSignUpRequest));
    }
  }

  @OnClick(R.id.sign_up_rl)
  void onClicksign_up_rl(View view) {
    startActivity(new Intent(this, SignUpActivity.class));
  }

  @OnClick(R.id.login_fb_rl)
  void login_fb_rl() {
    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
  }

  @OnClick(R.id.login_google_rl)
  void onclicklogin_google_rl(View view) {
    startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Task<GoogleSignInAccount> mTask = GoogleSignIn.getSignedInAccountFromIntent(data);
    // The Facebook manager sees each result first; Google is handled only when it declines and the
    // intent yields an account, so a cancelled Google screen does nothing.
    if (!mCallbackManager.onActivityResult(requestCode, resultCode, data) && mTask.isSuccessful()) {
      GoogleSignInAccount mAccount = mTask.getResult();
      socialLogin("google", mAccount.getId(), mAccount.getDisplayName(), mAccount.getEmail());
    }
  }

  @Override
  public void onSuccess(LoginResult loginResult) {
    // Facebook supplies only the user id here, so name and e-mail are sent as null.
    socialLogin("facebook", loginResult.getAccessToken().getUserId(), null, null);
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onError(FacebookException error) {
  }

  /**
   * Fills a new request with the provider in reg and the account id in socialId, and sets password
   * non-null so a success is stored like a normal login; unlike isValid it checks only the
   * network.
   */
  private void socialLogin(String provider, String id, String name, String email) {
    mSignUpRequest = new SignUpRequest();
    mSignUpRequest.setReg(provider);
    mSignUpRequest.setSocialId(id);
    mSignUpRequest.setFirstName(name);
    mSignUpRequest.setEmail(mEMail = email);
    password = "";
    if (NetworkAvailability.checkNetworkStatus(this)) {
      send(mApiHelper.socialLogin(mSignUpRequest));
    } else {
      CommonUtils.errorToast(getString(R.string.internet_check), this);
    }
  }

  /**
   * Always rebuilds mSignUpRequest from both fields, even on failure. Checks run in order:
   * network, empty e-mail, empty password (only with withPassword), then e-mail format; the first
   * failure's text is toasted and 0 means valid. Example: e-mail "bob" passes the first three and
   * fails the format check.
   */
  private boolean isValid(boolean withPassword) {
    mSignUpRequest = new SignUpRequest();
    mSignUpRequest.setEmail(mEMail = email_et.getText().toString().trim());
    mSignUpRequest.setPass(password = password_et.getText().toString().trim());
    int error = !NetworkAvailability.checkNetworkStatus(this) ? R.string.internet_check
        : mEMail.isEmpty() ? R.string.pleaseEnterEmailText
        : withPassword && password.isEmpty() ? R.string.pleaseEnterPasswordText
        : !CommonUtils.isValidEmail(mEMail) ? R.string.pleaseEnterValidEmailText : 0;
    if (error != 0) {
      CommonUtils.errorToast(getString(error), this);
    }
    return error == 0;
  }

  private void send(Call<JsonElement> mCall) {
    showLoading();
    mCall.enqueue(new retrofit2.Callback<JsonElement>() {
      @Override
      public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        hideLoading();
        // A non-2xx reply has no body, which Gson turns into null, giving the generic error toast.
        SignUpResponse mSignUpResponse = new Gson().fromJson(response.body(), SignUpResponse.class);
        if (mSignUpResponse == null || !mSignUpResponse.getStatus().equalsIgnoreCase("success")) {
          CommonUtils.errorToast(mSignUpResponse == null ? getString(R.string.some_error) : mSignUpResponse.getMessage(), LoginActivity.this);
        } else {
          CommonUtils.successToast(mSignUpResponse.getMessage(), LoginActivity.this);
          if (password != null) {
            SharedPData.saveString(LoginActivity.this, "USER_ID", mSignUpResponse.getId());
            SharedPData.saveString(LoginActivity.this, "EMAIL", mEMail);
            SharedPData.saveString(LoginActivity.this, "NAME", mSignUpResponse.getName());
            SharedPData.saveString(LoginActivity.this, "POINTS", mSignUpResponse.getPoint());
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
          }
        }
      }

      @Override
      public void onFailure(Call<JsonElement> call, Throwable t) {
        CommonUtils.errorToast(getString(R.string.some_error), LoginActivity.this);
        hideLoading();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_activity);
    // Must follow setContentView so the bound ids are found.
    ButterKnife.bind(this);
    LoginManager.getInstance().registerCallback(mCallbackManager, this);
  }
}
