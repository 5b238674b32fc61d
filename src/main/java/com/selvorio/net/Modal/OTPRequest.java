/*
 * Request body for ApiHelper.otpCheck, filled through setters and serialized by Gson from its
 * private fields.
 */
package com.selvorio.net.Modal;

public class OTPRequest {

  private String code, id, ref, ver;

  public void setCode(String code) { this.code = code; }
  public void setId(String id) { this.id = id; }
  public void setRef(String ref) { this.ref = ref; }
  public void setVer(String ver) { this.ver = ver; }
}
