// Stand-in for Google Sign-In.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
  private Intent data;
  GoogleSignInAccount(Intent data) { this.data = data; }
  /**
   * Reads Intent extras, unlike the SDK.
   */
  public String getId() { return data.getStringExtra("id"); }
  public String getDisplayName() { return data.getStringExtra("name"); }
  public String getEmail() { return data.getStringExtra("email"); }
}
