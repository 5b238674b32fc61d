/*
 * Shows the NAME and POINTS strings that a successful login saved to shared preferences; a key
 * never saved shows blank, the store's default.
 */
package com.selvorio.net.Home;

import android.os.Bundle;
import android.widget.TextView;

import com.selvorio.net.R;
import com.selvorio.net.Utils.SharedPData;
import com.selvorio.net.base.BaseActivity;

public class MainActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_activity);
    ((TextView) findViewById(R.id.name_tv)).setText(SharedPData.getString(this, "NAME"));
    ((TextView) findViewById(R.id.points_tv)).setText(SharedPData.getString(this, "POINTS"));
  }
}
