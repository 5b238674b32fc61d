package com.selvorio.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selvorio.net.Home.MainActivity;
import com.selvorio.net.Login.LoginActivity;
import com.selvorio.net.SignUp.SignUpActivity;
import com.selvorio.net.Utils.SharedPData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        System.setOut(new PrintStream(console, true));
        server.ApiServer.main(null);
    }

    // runs the main looper until a toast shows, three seconds at most
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String toast() throws Exception {
        for (int i = 0; i < 99 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(30);
            idle();
        }
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    String click(Activity activity, int id) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return toast();
    }

    void type(Activity activity, int id, String text) {
        activity.<TextView>findViewById(id).setText(text);
    }

    String startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    SignUpActivity fillSignUp(String email) {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        type(signUp, R.id.first_name_et, "Ann");
        type(signUp, R.id.last_name_et, "Lee");
        type(signUp, R.id.email_et, email);
        type(signUp, R.id.password_et, "secret");
        return signUp;
    }

    // signs up, then types the code given, or the one that the server printed
    String signUp(String email, String code) throws Exception {
        SignUpActivity signUp = fillSignUp(email);
        click(signUp, R.id.create_acc_btn);
        View dialog = signUp.getSupportFragmentManager().getFragments().get(0).getView();
        Matcher printed = Pattern.compile(email + ": (\\d+)").matcher(console.toString());
        printed.find();
        dialog.<TextView>findViewById(R.id.code_et).setText(code == null ? printed.group(1) : code);
        ShadowToast.reset();
        dialog.findViewById(R.id.verify_btn).performClick();
        return toast();
    }

    @Test
    public void opensOnLoginThenSignUpAndBack() throws Exception {
        assertEquals(LoginActivity.class.getName(), app.getPackageManager().getLaunchIntentForPackage("com.selvorio.net").getComponent().getClassName());
        click(Robolectric.setupActivity(LoginActivity.class), R.id.sign_up_rl);
        assertEquals(SignUpActivity.class.getName(), startedActivity());
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        click(signUp, R.id.left_icon_1_iv);
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void signUpWithTheServersCodeOpensHome() throws Exception {
        assertEquals("Wrong code", signUp("cat@a.io", "0"));
        assertEquals("E-mail already registered", click(fillSignUp("cat@a.io"), R.id.create_acc_btn));
        assertEquals("Verified", signUp("ann@a.io", null));
        assertEquals(MainActivity.class.getName(), startedActivity());
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Ann Lee", home.<TextView>findViewById(R.id.name_tv).getText().toString());
        assertEquals("0", home.<TextView>findViewById(R.id.points_tv).getText().toString());
    }

    @Test
    public void logInAndForgotPassword() throws Exception {
        signUp("bob@a.io", null);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email_et, "bob@a.io");
        assertEquals("Reset link sent", click(login, R.id.forgot_pass_tv));
        type(login, R.id.password_et, "bad");
        assertEquals("Wrong e-mail or password", click(login, R.id.login_rl));
        type(login, R.id.password_et, "secret");
        assertEquals("Welcome", click(login, R.id.login_rl));
        assertEquals(MainActivity.class.getName(), startedActivity());
        type(login, R.id.email_et, "eve@a.io");
        assertEquals("Unknown e-mail", click(login, R.id.forgot_pass_tv));
    }

    @Test
    public void invalidFieldsAndNoNetworkSendNothing() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(app.getString(R.string.pleaseEnterEmailText), click(login, R.id.forgot_pass_tv));
        type(login, R.id.email_et, "bob");
        assertEquals(app.getString(R.string.pleaseEnterPasswordText), click(login, R.id.login_rl));
        type(login, R.id.password_et, "secret");
        assertEquals(app.getString(R.string.pleaseEnterValidEmailText), click(login, R.id.login_rl));
        SignUpActivity signUp = fillSignUp("");
        assertEquals(app.getString(R.string.pleaseEnterEmailText), click(signUp, R.id.create_acc_btn));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.internet_check), click(login, R.id.login_rl));
        assertEquals(app.getString(R.string.internet_check), click(signUp, R.id.create_acc_btn));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void facebookAndGoogleSignInsOpenHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity shadow = shadowOf(login);
        click(login, R.id.login_google_rl);
        Intent google = shadow.getNextStartedActivity();
        click(login, R.id.login_fb_rl);
        Intent facebook = shadow.getNextStartedActivity();
        shadow.receiveResult(google, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(facebook, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        shadow.receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("name", "Gil"));
        toast();
        assertEquals("Gil", SharedPData.getString(app, "NAME"));
        ShadowToast.reset();
        shadow.receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra("user_id", "f1"));
        toast();
        assertEquals("facebook:f1", SharedPData.getString(app, "NAME"));
        assertEquals(MainActivity.class.getName(), startedActivity());
    }
}
