// Stand-in for the Facebook login SDK.
package com.facebook;

public class AccessToken {
  private String userId;
  AccessToken(String userId) { this.userId = userId; }
  public String getUserId() { return userId; }
}
