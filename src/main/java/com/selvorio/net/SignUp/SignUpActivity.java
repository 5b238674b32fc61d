/*
 * Signs up a new account in two network round trips. Tapping create account checks connectivity
 * and the form, copies the fields into a sign-up request, and on a success status stores the email
 * and opens a code-entry dialog. The code entered there is sent with the id from the sign-up
 * response and the referral field. Only a success status on that second call stores the user id,
 * email, name and points and opens MainActivity. The name and email fields of the class carry the
 * values from the first call into the second.
 */
package com.selvorio.net.SignUp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.selvorio.net.Callback.CallbackActivateUser;
import com.selvorio.net.Home.MainActivity;
import com.selvorio.net.Login.LoginActivateUserDialog;
import com.selvorio.net.Modal.OTPRequest;
import com.selvorio.net.Modal.SignUpRequest;
import com.selvorio.net.Modal.SignUpResponse;
import com.selvorio.net.NetworkAvailability;
import com.selvorio.net.R;
import com.selvorio.net.Utils.CommonUtils;
import com.selvorio.net.Utils.SharedPData;
import com.selvorio.net.base.BaseActivity;
import com.selvorio.net.retrofit.ApiClient;
import com.selvorio.net.retrofit.ApiHelper;

import retrofit2.Call;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity {

    private static final String TAG = SignUpActivity.class.getSimpleName();
    @BindView(R.id.first_name_et)
    EditText first_name_et;
    @BindView(R.id.ref_code_et)
    EditText ref_code_et;
    @BindView(R.id.last_name_et)
    EditText last_name_et;
    @BindView(R.id.phone_number_et)
    EditText phone_number_et;
    @BindView(R.id.email_et)
    EditText email_et;
    @BindView(R.id.password_et)
    EditText password_et;
    /**
     * Written only when sign-up is submitted and read in the code-check callback, so NAME and
     * EMAIL hold what was sent with the sign-up request even if the user edits the form while the
     * dialog is open.
     */
    String mFirstName = "", mLastName = "", mEMail = "", password = "";

    @OnClick(R.id.left_icon_1_iv)
    void onClickleft_icon_1_iv(View view) {
        finish();
    }

    @OnClick(R.id.create_acc_btn)
    void onClickcreate_acc_btn(View view) {
        // Without a network the form is not validated and only the internet message is shown.
        if (NetworkAvailability.checkNetworkStatus(this)) {
            if (isValid()) {
                // The loading indicator shown here is hidden by whichever callback runs, success
                // or failure.
                showLoading();
                mFirstName = this.first_name_et.getText().toString().trim();
                mLastName = this.last_name_et.getText().toString().trim();
                mEMail = this.email_et.getText().toString().trim();
                password = this.password_et.getText().toString().trim();

                ApiHelper mApiHelper = ApiClient.getClient().create(ApiHelper.class);
                SignUpRequest mSignUpRequest = new SignUpRequest();
                mSignUpRequest.setFirstName(mFirstName);
                mSignUpRequest.setLastName(mLastName);
                mSignUpRequest.setEmail(mEMail);
                mSignUpRequest.setPass(password);
                // The phone number goes straight from the field, and isValid does not check it, so
                // an empty phone is sent as an empty string.
                mSignUpRequest.setPhone(this.phone_number_et.getText().toString().trim());
                mSignUpRequest.setReg("1");
                mApiHelper.signUp(mSignUpRequest).enqueue(new retrofit2.Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        hideLoading();
                        // Only 200 and 201 count as success at the HTTP level; any other code
                        // shows the generic error without reading the body.
                        if (response.code() == 200 || response.code() == 201) {
                            // The body arrives as a JsonElement and is reparsed through its string
                            // form into SignUpResponse; a JSON null body yields null here and
                            // falls to the generic error.
                            SignUpResponse mSignUpResponse = new Gson().fromJson(response.body().toString().trim(), SignUpResponse.class);
                            if (mSignUpResponse != null) {
                                // Status is compared ignoring case, so "SUCCESS" also passes; any
                                // other status shows the server's own message.
                                if (mSignUpResponse.getStatus().equalsIgnoreCase("success")) {
                                    CommonUtils.successToast(mSignUpResponse.getMessage(), getApplicationContext());
                                    // EMAIL is stored at this stage already, before the code has
                                    // been confirmed.
                                    SharedPData.saveString(getApplicationContext(), "EMAIL", mEMail);
                                    showOTPDialog(mSignUpResponse);
                                } else {
                                    CommonUtils.errorToast(mSignUpResponse.getMessage(), getApplicationContext());
                                }
                            } else {
                                CommonUtils.errorToast(getResources().getString(R.string.some_error), getApplicationContext());
                            }
                        } else {
                            CommonUtils.errorToast(getResources().getString(R.string.some_error), getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        CommonUtils.errorToast(getResources().getString(R.string.some_error), getApplicationContext());
                        t.printStackTrace();
                        hideLoading();
                    }
                });
            }
        } else {
            CommonUtils.errorToast(getResources().getString(R.string.internet_check), this);
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem: first name, last name,
     * email and password for emptiness, then the email format. For example, an empty last name
     * together with a malformed email shows only the last-name message. Text is trimmed first, so
     * a field holding only spaces counts as empty.
     */
    private boolean isValid() {
        boolean isValid = false;
        if (this.first_name_et.getText().toString().trim().isEmpty()) {
            CommonUtils.errorToast(getResources().getString(R.string.pleaseEnterFirstNameText), this);
        } else if (this.last_name_et.getText().toString().trim().isEmpty()) {
            CommonUtils.errorToast(getResources().getString(R.string.pleaseEnterLastNameText), this);
        } else if (this.email_et.getText().toString().trim().isEmpty()) {
            CommonUtils.errorToast(getResources().getString(R.string.pleaseEnterEmailText), this);
        } else if (this.password_et.getText().toString().trim().isEmpty()) {
            CommonUtils.errorToast(getResources().getString(R.string.pleaseEnterPasswordText), this);
        } else if (!CommonUtils.isValidEmail(email_et.getText().toString().trim())) {
            CommonUtils.errorToast(getResources().getString(R.string.pleaseEnterValidEmailText), this);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void showOTPDialog(final SignUpResponse mSignUpResponse) {
        Bundle mBundle = new Bundle();
        // The bundle passed in is empty; the callback is what connects the dialog back to this
        // activity.
        LoginActivateUserDialog mLoginActivateUserDialog = LoginActivateUserDialog.newInstance(mBundle, new CallbackActivateUser() {
            @Override
            public void onCodeEntered(String mCode) {
                // Connectivity is checked again for each code entered; without a network the code
                // is not sent and only the internet message is shown.
                if (NetworkAvailability.checkNetworkStatus(getApplicationContext())) {
                    showLoading();
                    ApiHelper mApiHelper = ApiClient.getClient().create(ApiHelper.class);
                    OTPRequest mOtpRequest = new OTPRequest();
                    mOtpRequest.setCode(mCode);
                    // The id comes from the sign-up response captured in mSignUpResponse, which
                    // ties this code to the account just created.
                    mOtpRequest.setId(mSignUpResponse.getId());
                    // The referral code is read when the code is submitted, not when sign-up was
                    // sent.
                    mOtpRequest.setRef(ref_code_et.getText().toString().trim());
                    mOtpRequest.setVer("1");
                    mApiHelper.otpCheck(mOtpRequest).enqueue(new retrofit2.Callback<JsonElement>() {
                        @Override
                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                            hideLoading();
                            if (response.code() == 200 || response.code() == 201) {
                                SignUpResponse mOtpResponse = new Gson().fromJson(response.body().toString().trim(), SignUpResponse.class);
                                if (mOtpResponse != null) {
                                    if (mOtpResponse.getStatus().equalsIgnoreCase("success")) {
                                        // The values come from the code-check response or the
                                        // stored sign-up fields; NAME joins first and last name
                                        // with one space, so "Ann" and "Lee" give "Ann Lee".
                                        SharedPData.saveString(getApplicationContext(), "USER_ID", mOtpResponse.getId());
                                        SharedPData.saveString(getApplicationContext(), "EMAIL", mEMail);
                                        SharedPData.saveString(getApplicationContext(), "NAME", mFirstName + " " + mLastName);
                                        SharedPData.saveString(getApplicationContext(), "POINTS", mOtpResponse.getPoint());
                                        CommonUtils.successToast(mOtpResponse.getMessage(), getApplicationContext());
                                        // This activity is not finished here, so it stays on the
                                        // back stack beneath MainActivity.
                                        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                                    } else {
                                        CommonUtils.errorToast(mOtpResponse.getMessage(), getApplicationContext());
                                    }
                                } else {
                                    CommonUtils.errorToast(getResources().getString(R.string.some_error), getApplicationContext());
                                }
                            } else {
                                CommonUtils.errorToast(getResources().getString(R.string.some_error), getApplicationContext());
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonElement> call, Throwable t) {
                            CommonUtils.errorToast(getResources().getString(R.string.some_error), getApplicationContext());
                            t.printStackTrace();
                            hideLoading();
                        }
                    });
                } else {
                    CommonUtils.errorToast(getResources().getString(R.string.internet_check), SignUpActivity.this);
                }
            }

            @Override
            public void onCancelCalled() {

            }
        });
        if (mLoginActivateUserDialog != null) {
            mLoginActivateUserDialog.show(getSupportFragmentManager(), "LoginActivateUserDialog");

        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because binding looks up every required view in the
        // window and throws if one is missing.
        setContentView(R.layout.signup_activity);
        ButterKnife.bind(SignUpActivity.this);
    }
}
