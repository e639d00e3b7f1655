/*
 * Logs in a fresh user for the blog and article tests and waits for asynchronous replies while the
 * main looper runs. login starts StandInServer, logs out the previous user, signs up a new phone
 * number through the app's SMS and user APIs, logs in and loads that user into WeiquanApp. waitFor
 * polls a condition, running the main looper between polls so that results posted from background
 * work are delivered.
 */
package com.mirizo.winbei.blog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.api.Api;
import com.mirizo.winbei.object.RegUserInput;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Test support for the blog and article screens: a user signed up and logged in through the
 * app's own account calls against stubs/server, and waiting for replies while the main looper
 * runs.
 */
public class Session {

    /**
     * A counter added to the clock so that two logins in the same microsecond still get different
     * phone numbers.
     */
    private static int nextPhone = 0;

    /**
     * Starts the stand-in server, logs out whoever was logged in and logs in a new user, as
     * LoginResultHandler saves one.
     */
    public static UserSimple login(String name) throws Exception {
        StandInServer.start(2100);
        Api.setDeviceCode("robolectric-device");
        WeiquanApp app = (WeiquanApp) RuntimeEnvironment.getApplication();
        // A user switch: the static blog cache must not carry another test's user's timeline.
        app.logoutAll();
        // The microsecond clock plus the counter, taken modulo 10^8 and zero-padded to 8 digits.
        // For example, 123456789012 gives 56789012, so the phone is "13956789012".
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + nextPhone++) % 100000000L);
        app.getSmsApi().sendVerificationCode(phone, 0);
        // StandInServer.lastCode reads back the verification code just sent to this phone.
        RegUserInput input = new RegUserInput(name, phone, StandInServer.lastCode(phone));
        input.setPasswordRaw("secret1");
        app.getUserApi().register(input);
        UserSimple user = app.getUserApi().login(phone, "secret1");
        user.setPasswordRaw("secret1");
        user.setLoginType(0);
        user.setIsLogin(1);
        app.loadLoginUser(user);
        return app.getCurrentUser();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time. Each round idles the main looper first, so
        // replies posted to it run before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            // The 30 ms sleep gives background threads time to progress. A condition that throws
            // ends the wait with that exception.
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }
}
