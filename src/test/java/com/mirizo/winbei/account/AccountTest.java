package com.mirizo.winbei.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.blog.AppInitializer;
import com.mirizo.winbei.component.wheelView.WheelView;
import com.mirizo.winbei.object.RegUserInput;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.AccountBindingActivity;
import com.mirizo.winbei.view.ChangePasswordActivity;
import com.mirizo.winbei.view.FeedBackActivity;
import com.mirizo.winbei.view.ForgetPwdActivity;
import com.mirizo.winbei.view.PushSettingsActivity;
import com.mirizo.winbei.view.RegisterActivity;
import com.mirizo.winbei.view.UserInfoActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is shared by every test, so each test uses its own phone number (101 to 108)
        // to keep server-side accounts apart.
        StandInServer.start(2100);
    }

    static WeiquanApp app() {
        return (WeiquanApp) RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // listeners are attached before the test touches them.
        return Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
    }

    /** Runs the main looper until the condition holds (fails after 5 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, so background work in the app gets real time to finish.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the tasks posted to the main looper, so callbacks from background work
            // reach the UI before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search in child order that returns the first Button it meets, or null if the
     * tree has none; tests rely on the submitting button being the first Button under the root.
     */
    static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = firstButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Registers the phone through the app's API and signs it in as a phone login does. */
    static UserSimple signIn(String phone, String password) throws Exception {
        app().getSmsApi().sendVerificationCode(phone, 0);
        // The user name comes from the phone's tail, e.g. "13900000103".substring(7) gives "0103"
        // and the name "winbei0103"; the phone must have at least seven characters.
        RegUserInput input = new RegUserInput("winbei" + phone.substring(7), phone,
                StandInServer.lastCode(phone));
        input.setPasswordRaw(password);
        app().getUserApi().register(input);
        UserSimple user = app().getUserApi().login(phone, password);
        user.setPasswordRaw(password);
        user.setLoginType(0);
        user.setIsLogin(1);
        // Clearing first removes any user an earlier test left in the session; the result is what
        // the app now holds as current user, not the login response.
        app().clearLocalSession();
        app().loadLoginUser(user);
        return app().getCurrentUser();
    }

    /**
     * Any exception counts as false, so a rejected password and a failed request both read as
     * "does not log in".
     */
    static boolean logsIn(String phone, String password) {
        try {
            return phone.equals(app().getUserApi().login(phone, password).getMobilePhone());
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        final RegisterActivity screen = open(RegisterActivity.class);
        final String phone = "13900000101";
        type(screen, R.id.regist_phone_num, phone);
        screen.findViewById(R.id.btn_get_reg_veri_code).performClick();
        assertTrue(!screen.findViewById(R.id.btn_get_reg_veri_code).isEnabled()); // the countdown runs
        // The test reads the code only after the server has recorded it, because the request runs
        // in the background.
        waitFor(() -> StandInServer.lastCode(phone) != null);
        type(screen, R.id.regist_vertify, StandInServer.lastCode(phone));
        type(screen, R.id.regist_pwd, "secret101");
        ((CheckBox) screen.findViewById(R.id.cbxAgreement)).setChecked(true);
        screen.findViewById(R.id.user_regist).performClick();
        // A successful registration finishes the screen with result code 1 and the new user as
        // JSON carrying an "Id".
        waitFor(screen::isFinishing);
        assertEquals(1, shadowOf(screen).getResultCode());
        assertTrue(new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("user")).has("Id"));
        assertTrue(logsIn(phone, "secret101"));
    }

    @Test
    public void registerRefusesAShortPassword() throws Exception {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.regist_phone_num, "13900000102");
        type(screen, R.id.regist_vertify, "123456");
        // The padded value is refused with the length alert, and the toast is checked without
        // waiting, so the check runs on the click itself.
        type(screen, R.id.regist_pwd, " abc12 ");
        ((CheckBox) screen.findViewById(R.id.cbxAgreement)).setChecked(true);
        screen.findViewById(R.id.user_regist).performClick();
        assertEquals(screen.getString(R.string.reg_re_pass_lenght_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        final String phone = "13900000103";
        signIn(phone, "old103");
        final ForgetPwdActivity screen = open(ForgetPwdActivity.class);
        type(screen, R.id.fp_phone, phone);
        // This is the code from registration, captured before the reset request so the wait below
        // ends only when a new code arrives.
        final String registerCode = StandInServer.lastCode(phone);
        screen.findViewById(R.id.btn_fp_get_code).performClick();
        waitFor(() -> !registerCode.equals(StandInServer.lastCode(phone)));
        type(screen, R.id.fp_code, StandInServer.lastCode(phone));
        type(screen, R.id.fp_new_password, "new103");
        screen.findViewById(R.id.btn_fp_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(phone, shadowOf(screen).getResultIntent().getStringExtra("mobilePhone"));
        assertTrue(!logsIn(phone, "old103"));
        assertTrue(logsIn(phone, "new103"));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        final String phone = "13900000104";
        signIn(phone, "old104");
        final ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        // A wrong old password is tried first and must be rejected; the same button is then
        // clicked again with the right one.
        type(screen, R.id.old_password, "wrong104");
        type(screen, R.id.new_password, "new104");
        type(screen, R.id.confirm_new_password, "new104");
        Button submit = firstButton(screen.findViewById(R.id.old_password).getRootView());
        submit.performClick();
        assertEquals(screen.getString(R.string.old_pass_error_alert), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.old_password, "old104");
        submit.performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(!logsIn(phone, "old104"));
        assertTrue(logsIn(phone, "new104"));
    }

    @Test
    public void changePasswordNeedsTheSameConfirmation() throws Exception {
        signIn("13900000105", "old105");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        type(screen, R.id.old_password, "old105");
        type(screen, R.id.new_password, "new105");
        // The confirmation differs from the new password, so the mismatch alert is expected
        // instead of any server call.
        type(screen, R.id.confirm_new_password, "other");
        firstButton(screen.findViewById(R.id.old_password).getRootView()).performClick();
        assertEquals(screen.getString(R.string.two_pwd_not_equal_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindQq() throws Exception {
        final UserSimple user = signIn("13900000106", "secret106");
        AccountBindingActivity screen = open(AccountBindingActivity.class);
        screen.findViewById(R.id.btn_bind_qq).performClick();
        TextView binding = (TextView) screen.findViewById(R.id.tv_qq_binding);
        // Binding is asynchronous, so the test waits for the label and then checks the local
        // account store (type 100 for this uid) and the server.
        waitFor(() -> binding.getText().toString().equals("QQ: 已绑定"));
        // Comparing against user relies on binding having set the QQ account on the current-user
        // object that signIn returned.
        assertEquals(user.getQqAccount(), app().getAccountDao().findAccount(user.getUid(), 100).AccountId);
        assertEquals(user.getQqAccount(), app().getUserApi().login("13900000106", "secret106").getQqAccount());
    }

    @Test
    public void feedbackIsPosted() throws Exception {
        signIn("13900000107", "secret107");
        final FeedBackActivity screen = open(FeedBackActivity.class);
        type(screen, R.id.content, "很好用");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileNameAndCity() throws Exception {
        signIn("13900000108", "secret108");
        final UserInfoActivity screen = open(UserInfoActivity.class);
        type(screen, R.id.user_name, "老王");
        // Opening the place layout shows the province and city wheels; the second entry of each is
        // chosen.
        screen.findViewById(R.id.place_layout).performClick();
        WheelView province = (WheelView) screen.findViewById(R.id.province);
        WheelView city = (WheelView) screen.findViewById(R.id.city);
        province.setCurrentItem(1);
        city.setCurrentItem(1);
        // The expected place joins province and city with a comma, and this same string must
        // appear on screen and on the server.
        String chosen = province.getDisplayedValues()[1] + "," + city.getDisplayedValues()[1];
        screen.findViewById(R.id.complete_edit).performClick();
        // The place label is updated through the main looper, so it is idled before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, ((TextView) screen.findViewById(R.id.user_place)).getText().toString());
        // a cropped photo comes back from the system crop screen
        screen.startCrop(Uri.parse("content://media/external/images/1"));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
                Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        screen.findViewById(R.id.save_user_info).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        UserSimple server = app().getUserApi().login("13900000108", "secret108");
        assertEquals("老王", server.getName());
        assertEquals(chosen, server.getLocationStr());
        // The photo must have been uploaded, and the session user must carry the same icon URL as
        // the server.
        assertTrue(server.getIconUrl().contains("/Content/uploads/"));
        assertEquals(server.getIconUrl(), app().getCurrentUser().getIconUrl());
    }

    @Test
    public void pushSwitchIsStoredOnClick() throws Exception {
        // No sign-in is needed; the setting is read right after the click, so the switch has to be
        // stored during the click itself.
        PushSettingsActivity screen = open(PushSettingsActivity.class);
        CheckBox fans = (CheckBox) screen.findViewById(R.id.chk_fans);
        boolean before = fans.isChecked();
        fans.performClick();
        assertEquals(!before, AppInitializer.readSettings(app()).getFans());
    }
}
