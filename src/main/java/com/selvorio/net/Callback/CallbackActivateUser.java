package com.selvorio.net.Callback;

public interface CallbackActivateUser {

  void onNameSelected(String mName);

  void onCancelCalled();
}
