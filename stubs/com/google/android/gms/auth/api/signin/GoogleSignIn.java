// Stand-in for Google Sign-In.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
  /**
   * Options are ignored here, unlike the real client they configure.
   */
  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) { return new GoogleSignInClient(); }
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    return new Task<>(data == null || !data.hasExtra("id") ? null : new GoogleSignInAccount(data));
  }
}
