/*
 * Shared loading indicator: showLoading opens a progress dialog and hideLoading dismisses the
 * latest one, so it must follow a showLoading.
 */
package com.selvorio.net.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

  private ProgressDialog mProgressDialog;

  public void showLoading() {
    mProgressDialog = ProgressDialog.show(this, null, null);
  }

  public void hideLoading() {
    mProgressDialog.dismiss();
  }
}
