/*
 * Runs the app under Robolectric against the in-memory ApiServer, started once for the class, and
 * checks login, sign-up with code verification and social sign-in end to end. click fills every
 * known text field with one value, taps a button and polls for a toast, because replies come back
 * on other threads and reach the UI only through the main looper.
 */
package com.selvorio.net;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import com.selvorio.net.Home.MainActivity;
import com.selvorio.net.Login.LoginActivity;
import com.selvorio.net.SignUp.SignUpActivity;
import com.selvorio.net.Utils.SharedPData;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  Application app = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() throws Exception {
    // main returns once the server is started, leaving it to answer on its own thread.
    server.ApiServer.main(null);
  }

  // fills in the fields, clicks and waits for a toast
  String click(Object screen, String text, int button) throws Exception {
    View view = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    // Fields absent from the screen are skipped; null text leaves fields empty, which is how tests
    // tap without typing.
    for (int id : new int[] {R.id.email_et, R.id.first_name_et, R.id.last_name_et, R.id.password_et, R.id.code_et}) {
      if (view.findViewById(id) != null) view.<TextView>findViewById(id).setText(text);
    }
    ShadowToast.reset();
    if (button != 0) view.findViewById(button).performClick();
    // Up to 99 rounds of 30 ms, about 3 s, each idling the main looper so a posted Retrofit
    // callback can run; button 0 only waits.
    for (int i = 0; i < 99 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(30);
      ShadowLooper.idleMainLooper();
    }
    ShadowLooper.idleMainLooper();
    // Null when no toast appeared in time.
    return ShadowToast.getTextOfLatestToast();
  }

  String started() {
    return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
  }

  // the service's screen answers with the account, or cancels
  String signIn(LoginActivity login, int button, Intent account) throws Exception {
    click(login, null, button);
    // Answers the provider screen the tap started, with the account extras and RESULT_OK, or with
    // RESULT_CANCELED when account is null.
    shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
    return click(login, null, 0);
  }

  @Test
  public void startsOnLoginOpensSignUpAndBack() throws Exception {
    assertEquals(".Login.LoginActivity", app.getPackageManager().getLaunchIntentForPackage("com.selvorio.net").getComponent().getShortClassName());
    click(setupActivity(LoginActivity.class), null, R.id.sign_up_rl);
    assertEquals(".SignUp.SignUpActivity", started());
    SignUpActivity signUp = setupActivity(SignUpActivity.class);
    click(signUp, null, R.id.left_icon_1_iv);
    assertTrue(signUp.isFinishing());
  }

  @Test
  public void signUpWithTheServersCodeThenLogIn() throws Exception {
    SignUpActivity signUp = setupActivity(SignUpActivity.class);
    click(signUp, "ann@a.io", R.id.create_acc_btn);
    View dialog = signUp.getSupportFragmentManager().getFragments().get(0).getView();
    assertEquals("Wrong code", click(dialog, "0", R.id.verify_btn));
    assertEquals("Verified", click(dialog, server.ApiServer.accounts.get("ann@a.io").code, R.id.verify_btn));
    assertEquals(".Home.MainActivity", started());
    assertEquals("ann@a.io ann@a.io", setupActivity(MainActivity.class).<TextView>findViewById(R.id.name_tv).getText().toString());
    assertEquals("E-mail taken", click(setupActivity(SignUpActivity.class), "ann@a.io", R.id.create_acc_btn));
    LoginActivity login = setupActivity(LoginActivity.class);
    assertEquals("Welcome", click(login, "ann@a.io", R.id.login_rl));
    assertEquals(".Home.MainActivity", started());
    assertEquals("Unknown e-mail", click(login, "eve@a.io", R.id.forgot_pass_tv));
    assertEquals("", SharedPData.getString(app, "PASSWORD"));
  }

  @Test
  public void badFieldsOrNoNetworkSendNothing() throws Exception {
    LoginActivity login = setupActivity(LoginActivity.class);
    // The network is up and the field is non-empty, so "bob" fails on the format check.
    assertEquals(app.getString(R.string.pleaseEnterValidEmailText), click(login, "bob", R.id.login_rl));
    // With no active network, the network check runs first and wins even for a valid address.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    assertEquals(app.getString(R.string.internet_check), click(login, "bob@a.io", R.id.login_rl));
    assertEquals(app.getString(R.string.internet_check), click(setupActivity(SignUpActivity.class), "bob@a.io", R.id.create_acc_btn));
  }

  @Test
  public void facebookAndGoogleSignInsOpenHome() throws Exception {
    LoginActivity login = setupActivity(LoginActivity.class);
    // A cancelled Google screen yields no account, so nothing is sent and no toast comes.
    assertNull(signIn(login, R.id.login_google_rl, null));
    signIn(login, R.id.login_google_rl, new Intent().putExtra("id", "g1").putExtra("name", "Gil"));
    assertEquals("Gil", SharedPData.getString(app, "NAME"));
    // Facebook sends no name, so firstName is left out of the JSON and the server falls back to
    // provider:id, giving facebook:f1.
    signIn(login, R.id.login_fb_rl, new Intent().putExtra("user_id", "f1"));
    assertEquals("facebook:f1", SharedPData.getString(app, "NAME"));
    assertEquals(".Home.MainActivity", started());
  }
}
