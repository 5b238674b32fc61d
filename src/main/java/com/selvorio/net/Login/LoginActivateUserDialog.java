/*
 * Asks for a verification code in a dialog fragment and reports to a CallbackActivateUser: each
 * verify tap sends the trimmed text, even when empty, and cancelling by back or an outside tap
 * sends onCancelCalled.
 */
package com.selvorio.net.Login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.widget.EditText;

import com.selvorio.net.Callback.CallbackActivateUser;
import com.selvorio.net.R;

public class LoginActivateUserDialog extends DialogFragment {

  private CallbackActivateUser mCallbackActivateUser;

  /**
   * Use this instead of the constructor: it is the only place the callback is set, and both
   * handlers call it without a null check.
   */
  public static LoginActivateUserDialog newInstance(Bundle mBundle, CallbackActivateUser mCallbackActivateUser) {
    LoginActivateUserDialog mDialog = new LoginActivateUserDialog();
    mDialog.setArguments(mBundle);
    mDialog.mCallbackActivateUser = mCallbackActivateUser;
    return mDialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activate_user_dialog, container, false);
    EditText code_et = view.findViewById(R.id.code_et);
    view.findViewById(R.id.verify_btn).setOnClickListener(v -> mCallbackActivateUser.onCodeEntered(code_et.getText().toString().trim()));
    return view;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    mCallbackActivateUser.onCancelCalled();
  }
}
