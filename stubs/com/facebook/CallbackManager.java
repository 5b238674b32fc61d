// Stand-in for the Facebook login SDK.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginResult;

public class CallbackManager {
  public FacebookCallback<LoginResult> callback;
  public static class Factory {
    public static CallbackManager create() { return new CallbackManager(); }
  }
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != 0xface) return false;
    // Never calls onError, unlike the real SDK on failed logins.
    if (resultCode == Activity.RESULT_OK) callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("user_id"))));
    else callback.onCancel();
    return true;
  }
}
