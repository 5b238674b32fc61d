/*
 * Reply shape Gson fills from the server's JSON; a field missing from the reply stays null.
 */
package com.selvorio.net.Modal;

public class SignUpResponse {

  private String status, message, id, point, name;

  public String getStatus() { return status; }
  public String getMessage() { return message; }
  public String getId() { return id; }
  public String getPoint() { return point; }
  public String getName() { return name; }
}
