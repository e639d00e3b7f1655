/*
 * Drives the QQ and Sina buttons on the login screen through to MainActivity. It then checks that
 * the new user's binding agrees in three places: the account DAO, the user API on the server, and
 * a fresh application object's restoreSession. The WeChat test instead hands the intent the button
 * started to WXEntryActivity, then checks that the login screen collects the static lastResp when
 * it resumes and closes its dialog. The Sina test also saves an expired token and shows
 * restoreSession refusing it. The class runs on a server it starts itself and stops when done.
 */
package com.mirizo.winbei.account;

import static com.mirizo.winbei.account.AccountTest.app;
import static com.mirizo.winbei.account.AccountTest.open;
import static com.mirizo.winbei.account.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.MainActivity;
import com.mirizo.winbei.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** QQ and Sina sign-in, and WeChat's answer, from the login screen's buttons, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /**
     * A server of its own: the sign-in stand-ins hand out the same accounts to every test, and
     * other classes bind them to phone users.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Stopping first makes sure the server started next belongs to this class, whatever an
        // earlier class left running on the port.
        StandInServer.stop();
        StandInServer.start(2100);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Taps the button, waits for the main tabs, then checks the server binding, the stored binding
     * and the session a new start restores; the user the login made.
     */
    static UserSimple loginWith(int button, int type) throws Exception {
        final LoginActivity screen = open(LoginActivity.class);
        screen.findViewById(button).performClick();
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it last popped; any started
        // activity other than MainActivity is popped and dropped on the way.
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(started[0].getComponent().getClassName()));
        UserSimple user = app().getCurrentUser();
        assertEquals(type, user.getLoginType());
        UserThirdParty stored = app().getAccountDao().findAccount(user.getUid(), type);
        assertNotNull(stored);
        // Only AccountId and Token are compared, the fields the local row and the server's copy
        // must share.
        UserThirdParty onServer = (UserThirdParty) app().getUserApi().getThirdParty(user.getUidStr(), type);
        assertEquals(stored.AccountId, onServer.AccountId);
        assertEquals(stored.Token, onServer.Token);
        // A fresh application object only knows what was persisted, so restoreSession succeeding
        // on it shows the binding and session survive a restart, not just sit in memory.
        WeiquanApp next = nextStart();
        assertTrue(next.restoreSession());
        assertEquals(user.getUid(), next.getCurrentUser().getUid());
        assertEquals(type, next.getCurrentUser().getLoginType());
        return user;
    }

    /** The next start: a new application object with nothing in memory. */
    static WeiquanApp nextStart() {
        // The initializer block of the anonymous subclass attaches the running app's base context,
        // so the new object reads the same storage as app() but starts with none of its fields.
        return new WeiquanApp() {
            {
                attachBaseContext(app().getBaseContext());
            }
        };
    }

    @Test
    public void qqLogin() throws Exception {
        UserSimple user = loginWith(R.id.btn_login_qq, UserThirdParty.QQ_LOGIN);
        // The QQ account recorded on the user must be the open id the Tencent client ended up
        // with.
        assertEquals(app().getTencent().getOpenId(), user.getQqAccount());
    }

    /**
     * WeChat's answer comes through WXEntryActivity; back on the login screen it is collected
     * and the waiting dialog closes. There is no WeChat account type to log in with.
     */
    @Test
    public void weixinAnswerIsCollected() {
        // Built through a controller rather than open, so the same instance can be paused and
        // resumed later in the test.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class)).setup();
        login.get().findViewById(R.id.btn_login_weixin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent answer = shadowOf(login.get()).getNextStartedActivity();
        // Setting up WXEntryActivity with the started intent plays WeChat's reply; it leaves the
        // response in the static lastResp, whose state must carry the package name.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("com.mirizo.winbei", ((SendAuth.Resp) WXEntryActivity.lastResp).state);
        // Pausing then resuming runs onResume, where the login screen takes lastResp, clears it
        // and dismisses the waiting dialog.
        login.pause().resume();
        assertNull(WXEntryActivity.lastResp);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sinaLogin() throws Exception {
        UserSimple user = loginWith(R.id.btn_login_sina, UserThirdParty.SINA_LOGIN);
        assertEquals(app().getSinaToken().getUid(), user.getSinaAccount());

        // a stored token that has expired is refused, and again when asked once more
        UserThirdParty stored = app().getAccountDao().findAccount(user.getUid(), UserThirdParty.SINA_LOGIN);
        // An ExpireIn of "1" is written back through the DAO so the next start reads a token that
        // has expired.
        stored.ExpireIn = "1";
        app().getAccountDao().saveBinding(user.getUid(), UserThirdParty.SINA_LOGIN, stored);
        WeiquanApp next = nextStart();
        assertFalse(next.restoreSession());
        // The second call shows the refusal repeats rather than holding only once.
        assertFalse(next.restoreSession());
    }
}
