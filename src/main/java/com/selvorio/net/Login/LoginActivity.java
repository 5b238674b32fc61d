package com.selvorio.net.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvorio.net.Home.MainActivity;
import com.selvorio.net.Modal.SignUpRequest;
import com.selvorio.net.Modal.SignUpResponse;
import com.selvorio.net.NetworkAvailability;
import com.selvorio.net.R;
import com.selvorio.net.SignUp.SignUpActivity;
import com.selvorio.net.Utils.CommonUtils;
import com.selvorio.net.Utils.SharedPData;
import com.selvorio.net.base.BaseActivity;
import com.selvorio.net.retrofit.ApiClient;
import com.selvorio.net.retrofit.ApiHelper;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private static final int RC_GOOGLE_SIGN_IN = 9001;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.forgot_pass_tv)
    TextView forgot_pass_tv;
    @BindView(R.id.login_fb_rl)
    RelativeLayout login_fb_rl;
    CallbackManager mCallbackManager = CallbackManager.Factory.create();
    String mEMail = "", password = "";

    @OnClick(R.id.login_rl)
    void onClicklogin_rl(View view) {
        if (isValid(true)) {
            send(ApiClient.getClient().create(ApiHelper.class).login(request()));
        }
    }

    @OnClick(R.id.forgot_pass_tv)
    void forgot_pass_tv(View view) {
        if (isValid(false)) {
            password = null;
            send(ApiClient.getClient().create(ApiHelper.class).forgotPassword(request()));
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
        startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Task<GoogleSignInAccount> mTask = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (mTask.isSuccessful()) {
            GoogleSignInAccount mAccount = mTask.getResult();
            socialLogin("google", mAccount.getId(), mAccount.getDisplayName(), mAccount.getEmail());
        }
    }

    private void socialLogin(String provider, String id, String name, String email) {
        if (NetworkAvailability.checkNetworkStatus(this)) {
            mEMail = email;
            password = "";
            SignUpRequest mSignUpRequest = request();
            mSignUpRequest.setReg(provider);
            mSignUpRequest.setSocialId(id);
            mSignUpRequest.setFirstName(name);
            send(ApiClient.getClient().create(ApiHelper.class).socialLogin(mSignUpRequest));
        } else {
            CommonUtils.errorToast(getString(R.string.internet_check), this);
        }
    }

    private boolean isValid(boolean withPassword) {
        mEMail = email_et.getText().toString().trim();
        password = password_et.getText().toString().trim();
        int error;
        if (!NetworkAvailability.checkNetworkStatus(this)) {
            error = R.string.internet_check;
        } else if (mEMail.isEmpty()) {
            error = R.string.pleaseEnterEmailText;
        } else if (withPassword && password.isEmpty()) {
            error = R.string.pleaseEnterPasswordText;
        } else if (!CommonUtils.isValidEmail(mEMail)) {
            error = R.string.pleaseEnterValidEmailText;
        } else {
            return true;
        }
        CommonUtils.errorToast(getString(error), this);
        return false;
    }

    private SignUpRequest request() {
        SignUpRequest mSignUpRequest = new SignUpRequest();
        mSignUpRequest.setEmail(mEMail);
        mSignUpRequest.setPass(password);
        return mSignUpRequest;
    }

    // a login (password not null) saves the user and opens MainActivity
    private void send(Call<JsonElement> mCall) {
        showLoading();
        mCall.enqueue(new retrofit2.Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                hideLoading();
                SignUpResponse mSignUpResponse = new Gson().fromJson(response.body(), SignUpResponse.class);
                if (mSignUpResponse == null) {
                    CommonUtils.errorToast(getString(R.string.some_error), LoginActivity.this);
                } else if (!mSignUpResponse.getStatus().equalsIgnoreCase("success")) {
                    CommonUtils.errorToast(mSignUpResponse.getMessage(), LoginActivity.this);
                } else {
                    CommonUtils.successToast(mSignUpResponse.getMessage(), LoginActivity.this);
                    if (password != null) {
                        SharedPData.saveString(LoginActivity.this, "USER_ID", mSignUpResponse.getId());
                        SharedPData.saveString(LoginActivity.this, "EMAIL", mEMail);
                        SharedPData.saveString(LoginActivity.this, "PASSWORD", password);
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ButterKnife.bind(LoginActivity.this);
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                socialLogin("facebook", loginResult.getAccessToken().getUserId(), null, null);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }
}
