// Stand-in for the Facebook login SDK.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.*;
import java.util.Collection;

public class LoginManager {
  /**
   * A new object each call, unlike the real SDK's shared singleton.
   */
  public static LoginManager getInstance() { return new LoginManager(); }
  public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) { manager.callback = callback; }
  public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    activity.startActivityForResult(new Intent("com.facebook.LOGIN"), 0xface);
  }
}
