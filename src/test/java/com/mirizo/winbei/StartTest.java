package com.mirizo.winbei;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mirizo.winbei.api.Api;
import com.mirizo.winbei.object.RegUserInput;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.FirstGlanceActivity;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.MainActivity;
import com.mirizo.winbei.view.WelcomeActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the welcome screen decides between the guide, the main tabs and login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, so register and every screen in the class reach the same server.
        StandInServer.start(2100);
    }

    /** Registers the phone with the stand-in through the app's own API; the server's user reply. */
    static UserSimple register(String phone, String password) throws Exception {
        WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        app.getSmsApi().sendVerificationCode(phone, 0);
        // The user name is built from the digits after index 7, for example "13800000001" gives
        // "winbei0001".
        RegUserInput input = new RegUserInput("winbei" + phone.substring(7), phone,
                StandInServer.lastCode(phone));
        input.setPasswordRaw(password);
        // The register reply is turned into a string and mapped by Jackson onto UserSimple.
        return new ObjectMapper().readValue(app.getUserApi().register(input).toString(), UserSimple.class);
    }

    /** Starts the welcome screen and returns the screen the app opens after it. */
    static String startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.open(new Intent(app, WelcomeActivity.class));
        // If nothing starts within 10 s, nextStarted returns null and the chained call throws,
        // which fails the test.
        return StartApp.nextStarted(app, 10000).getComponent().getClassName();
    }

    /** Stores the user as the logged-in one, as a phone login does. */
    static void storeSession(UserSimple user, String password) {
        user.setPasswordRaw(password);
        user.setLoginType(0);
        // The login flag of 1 marks the stored row as the current session; staleSessionOpensLogin
        // later queries for rows where login = 1.
        user.setIsLogin(1);
        ((WeiquanApp) RuntimeEnvironment.getApplication()).getUserDao().saveUser(user);
    }

    @Test
    public void freshInstallOpensTheGuide() throws Exception {
        // Under Robolectric each test begins with fresh app data, so this first start goes to the
        // guide.
        assertEquals(FirstGlanceActivity.class.getName(), startApp());
        FirstGlanceActivity guide = (FirstGlanceActivity) StartApp.open(
                new Intent(RuntimeEnvironment.getApplication(), FirstGlanceActivity.class));
        // The guide's pager holds three pages.
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vPager)).getAdapter().getCount());
    }

    @Test
    public void storedSessionOpensTheMainTabs() throws Exception {
        register("13800000001", "secret1");
        WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        storeSession(app.getUserApi().login("13800000001", "secret1"), "secret1");
        startApp(); // the first start shows the guide
        // The second start reaches the main tabs because the stored session is still valid on the
        // server.
        assertEquals(MainActivity.class.getName(), startApp());
    }

    @Test
    public void staleSessionOpensLogin() throws Exception {
        register("13800000002", "secret2");
        WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        storeSession(app.getUserApi().login("13800000002", "secret2"), "secret2");
        // the user then signs in on another phone, which ends this phone's session
        String thisPhone = Api.getDeviceCode();
        // The device code is changed only for this one login, which stands for a second phone, and
        // is restored before the welcome screen checks the stored session.
        Api.setDeviceCode("another-phone");
        app.getUserApi().login("13800000002", "secret2");
        Api.setDeviceCode(thisPhone);
        startApp();
        // The first start above showed the guide; on the second start the server no longer accepts
        // this phone's session, so the app goes to login.
        assertEquals(LoginActivity.class.getName(), startApp());
        // The app must also have cleared its stored session, leaving no user row marked as logged
        // in.
        assertEquals(0, app.getUserDao().query(null, "login = 1", null, null, null, null, null).size());
    }
}
