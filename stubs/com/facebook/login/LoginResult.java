// Stand-in for the Facebook login SDK.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
  AccessToken accessToken;
  public LoginResult(AccessToken accessToken) { this.accessToken = accessToken; }
  public AccessToken getAccessToken() { return accessToken; }
}
