/*
 * Drives the login screen under Robolectric against a StandInServer on port 2100. It checks where
 * a correct login leads and which toast a wrong one shows. Each test first registers its own phone
 * through StartTest, then calls login. login fills the form, taps the button and returns the
 * intent of whatever activity the app starts next.
 */
package com.mirizo.winbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's tests, so all of them share one server; distinct phones
        // keep their accounts apart.
        StandInServer.start(2100);
    }

    /** Types the phone and password on the login screen and taps login. */
    static Intent login(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity screen = (LoginActivity) StartApp.open(new Intent(app, LoginActivity.class));
        ((EditText) screen.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        // The tests read a null result as no screen having opened, as in the wrong-password case.
        return StartApp.nextStarted(app, 5000);
    }

    @Test
    public void rightPasswordOpensTheMainTabs() throws Exception {
        StartTest.register("13800000011", "secret11");
        Intent next = login("13800000011", "secret11");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = (MainActivity) StartApp.open(next);
        assertTrue(main.findViewById(R.id.rbDynamic).isShown());
        // The current user is read through the opened main screen, so it must be the one the login
        // stored.
        assertEquals("13800000011", main.getApp().getCurrentUser().getMobilePhone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        StartTest.register("13800000012", "secret12");
        assertNull(login("13800000012", "wrong"));
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
