/*
 * Registers phone users against StandInServer and exercises both clients. The synchronous user API
 * raises ServerErrorException carrying the server's message. ArticleService makes async loopj
 * calls, and the Reply handler collects their answers by pumping the main looper. The async test
 * makes the registered user the session user, then gives the current user a stale password to show
 * the next call is signed with it and refused. A bare GetRequest to a path the server does not
 * serve shows the 404 mapping to HostNotFindException.
 */
package com.mirizo.winbei.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.exception.HostNotFindException;
import com.mirizo.winbei.exception.ServerErrorException;
import com.mirizo.winbei.object.RegUserInput;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.request.GetRequest;
import com.mirizo.winbei.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.msebera.android.httpclient.Header;

/**
 * The rules both clients rest on: every request is signed with the user's MD5 password (plus the
 * native string) and the server refuses a wrong one; server errors come back as 5xx
 * {"Code","Message"}, which the sync client turns into ServerErrorException and the async client
 * into a failure; an unknown path is a 404.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    WeiquanApp app;

    @Before
    public void setUp() throws Exception {
        // Started before every test rather than once per class; each test registers a different
        // phone number, so registrations do not collide.
        StandInServer.start(2100);
        app = (WeiquanApp) RuntimeEnvironment.getApplication();
    }

    private UserSimple registerAndLogin(String phone, String password) throws Exception {
        // The code the server issued for this phone is read back with lastCode and used for
        // registration, so no real SMS is involved.
        app.getSmsApi().sendVerificationCode(phone, 0);
        RegUserInput input = new RegUserInput("u" + phone, phone, StandInServer.lastCode(phone));
        input.setPasswordRaw(password);
        app.getUserApi().register(input);
        return app.getUserApi().login(phone, password);
    }

    @Test
    public void loginIsSignedWithThePassword() throws Exception {
        UserSimple user = registerAndLogin("13900000001", "right");
        assertEquals("13900000001", user.getMobilePhone());
        try {
            app.getUserApi().login("13900000001", "wrong");
            fail("a wrong password was accepted");
        } catch (Exception e) {
            assertTrue(e instanceof ServerErrorException);
            assertEquals("手机号或密码错误", e.getMessage());
        }
    }

    @Test
    public void asyncCallsAreSignedAsTheSessionUserAndFailOnServerErrors() throws Exception {
        UserSimple user = registerAndLogin("13900000002", "right");
        // The raw password, login type 0 and login flag are set on the returned user before
        // loadLoginUser makes it the session user whose password signs the async calls.
        user.setPasswordRaw("right");
        user.setLoginType(0);
        user.setIsLogin(1);
        app.loadLoginUser(user);
        ArticleService service = new ArticleService(app);

        Reply info = new Reply();
        service.getUserInfo(user.getUid(), info);
        assertEquals(200, info.await());
        assertEquals("u13900000002", new JSONObject(info.body).getString("Name"));

        Reply missing = new Reply();
        // An article id with nothing behind it comes back as a 500 with Code 10005 and reaches
        // onFailure, not onSuccess.
        service.getArticle(987654, missing);
        assertEquals(500, missing.await());
        assertEquals(10005, new JSONObject(missing.body).getInt("Code"));

        // Changed through getCurrentUser, so the session user signs the next call with the wrong
        // password, and the server answers Code 10001.
        app.getCurrentUser().setPasswordRaw("stale");
        Reply refused = new Reply();
        service.getUserInfo(user.getUid(), refused);
        assertEquals(500, refused.await());
        assertEquals(10001, new JSONObject(refused.body).getInt("Code"));
    }

    @Test(expected = HostNotFindException.class)
    public void unknownPathIsHostNotFound() throws Exception {
        GetRequest request = new GetRequest();
        request.setUriBuilder(Uri.parse("http://api.example:2100/api/v1/no/such/path").buildUpon());
        request.execute();
    }

    /** Collects a loopj reply; await runs the main looper until it arrives. */
    static class Reply extends AsyncHttpResponseHandler {
        int status;
        String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            status = statusCode;
            body = new String(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            status = statusCode;
            // A failure can arrive without a body, so null is kept instead of being decoded.
            body = responseBody == null ? null : new String(responseBody);
        }

        int await() throws InterruptedException {
            // Polls at most 200 times, 50 ms apart (about ten seconds), idling the main looper
            // each round so the callback posted there can run. Status 0 means no reply yet, and on
            // timeout await returns 0.
            for (int i = 0; i < 200 && status == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return status;
        }
    }
}
