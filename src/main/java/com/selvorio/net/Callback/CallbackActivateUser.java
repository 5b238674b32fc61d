/*
 * Carries the dialog's entered code on verify, or a cancel notice.
 */
package com.selvorio.net.Callback;

public interface CallbackActivateUser {

  void onCodeEntered(String mCode);

  void onCancelCalled();
}
