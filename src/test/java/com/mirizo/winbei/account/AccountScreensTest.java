/*
 * Tests the account screens that run on the full app: binding a new phone, the first-run profile
 * and field choices, the field list, logout and saving the avatar. Helpers come from AccountTest:
 * signIn registers and loads a session, open sets up a screen, type fills a field and waitFor runs
 * the main looper until a condition holds. Where a change reaches the server, tests check both the
 * app's current user and a fresh login, so local and server state must agree.
 */
package com.mirizo.winbei.account;

import static com.mirizo.winbei.account.AccountTest.app;
import static com.mirizo.winbei.account.AccountTest.open;
import static com.mirizo.winbei.account.AccountTest.signIn;
import static com.mirizo.winbei.account.AccountTest.type;
import static com.mirizo.winbei.account.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.chat.UploadClient;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.AvatarImageView;
import com.mirizo.winbei.view.BindMobilePhoneActivity;
import com.mirizo.winbei.view.FirstUserFieldActivity;
import com.mirizo.winbei.view.FirstUserInfoActivity;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.SettingsActivity;
import com.mirizo.winbei.view.UserFieldListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The account screens on the activity base that needs the whole app (phone binding, first run). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class, before any test registers an account.
        StandInServer.start(2100);
    }

    @Test
    public void bindAnotherPhoneWithItsCode() throws Exception {
        signIn("13900000111", "secret111");
        final BindMobilePhoneActivity screen = open(BindMobilePhoneActivity.class);
        final String phone = "13900000112";
        type(screen, R.id.et_mobile_phone, phone);
        screen.findViewById(R.id.btn_verify).performClick();
        // The verify button turns disabled while the countdown runs, which shows the code request
        // was made, so lastCode can then be read.
        waitFor(() -> !screen.findViewById(R.id.btn_verify).isEnabled()); // code sent, counting down
        type(screen, R.id.et_verify_code, StandInServer.lastCode(phone));
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(phone, app().getCurrentUser().getMobilePhone());
        // A fresh login with the new phone and the old password shows the server moved the account
        // to the new number.
        assertEquals(phone, app().getUserApi().login(phone, "secret111").getMobilePhone());
    }

    @Test
    public void bindPhoneRefusesAWrongCode() throws Exception {
        signIn("13900000113", "secret113");
        final BindMobilePhoneActivity screen = open(BindMobilePhoneActivity.class);
        type(screen, R.id.et_mobile_phone, "13900000114");
        screen.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> StandInServer.lastCode("13900000114") != null);
        // The typed code is chosen so it always differs from the one sent: "111111" if the real
        // code is "000000", otherwise "000000".
        type(screen, R.id.et_verify_code, StandInServer.lastCode("13900000114").equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> screen.getString(R.string.binding_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After a refused code, the current user keeps the phone it signed in with.
        assertEquals("13900000113", app().getCurrentUser().getMobilePhone());
    }

    @Test
    public void firstRunProfileChecksTheNameThenSaves() throws Exception {
        // A second account is registered first so that its name is already taken when the test
        // tries to save it.
        UserSimple other = signIn("13900000115", "secret115");
        UserSimple me = signIn("13900000116", "secret116");
        final FirstUserInfoActivity screen = open(FirstUserInfoActivity.class);
        final EditText name = (EditText) screen.findViewById(R.id.user_name);
        name.setText(other.getName()); // taken
        screen.findViewById(R.id.save_user_info).performClick();
        // A taken name sets an error on the field and leaves the screen open.
        waitFor(() -> name.getError() != null);
        assertFalse(screen.isFinishing());
        name.setText("新手小王");
        screen.findViewById(R.id.save_user_info).performClick();
        waitFor(screen::isFinishing);
        assertEquals("新手小王", app().getCurrentUser().getName());
        assertEquals("新手小王", app().getUserApi().login("13900000116", "secret116").getName());
    }

    @Test
    public void firstRunFieldsAreSaved() throws Exception {
        signIn("13900000117", "secret117");
        final FirstUserFieldActivity screen = open(FirstUserFieldActivity.class);
        screen.findViewById(R.id.field_circleimg_gp).performClick();
        screen.findViewById(R.id.field_circleimg_qt).performClick();
        screen.findViewById(R.id.field_next).performClick();
        waitFor(screen::isFinishing);
        // Tapping the two field tiles gives the labels "100,109", stored in that order both in the
        // app and on the server.
        assertEquals("100,109", app().getCurrentUser().getLabels());
        assertEquals("100,109", app().getUserApi().login("13900000117", "secret117").getLabels());
    }

    @Test
    public void fieldListReturnsTheCheckedRows() throws Exception {
        Intent intent = new Intent(app(), UserFieldListActivity.class).putExtra("title", "领域")
                .putExtra("fieldString", "股票");
        UserFieldListActivity screen = Robolectric.buildActivity(UserFieldListActivity.class, intent)
                .setup().get();
        ListView list = (ListView) screen.findViewById(R.id.fieldListView);
        // Clicking the view built for row 1 adds that row to the choice, so the result holds the
        // first value and then the row's value.
        list.getAdapter().getView(1, null, list).performClick();
        // Going back is what sets the result intent read below.
        screen.onBackPressed();
        assertEquals(Arrays.asList("股票", "期货"),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("fieldType"));
    }

    @Test
    public void logoutReturnsToLoginWithoutSession() throws Exception {
        signIn("13900000118", "secret118");
        SettingsActivity screen = open(SettingsActivity.class);
        screen.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // After confirming the dialog, idling runs the queued logout work before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(app().getCurrentUser());
        // Logout must clear both the in-memory user and every stored row marked as logged in.
        assertEquals(0, app().getUserDao().query(null, "login = 1", null, null, null, null, null).size());
    }

    @Test
    public void avatarIsShownAndSaved() throws Exception {
        UserSimple me = signIn("13900000119", "secret119");
        File photo = new File(app().getCacheDir(), "me.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 64 by 64 JPEG in the cache directory serves as the photo to upload.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        RequestParams params = new RequestParams();
        params.put("reqbyuser", me.getUidStr());
        params.put("imagetype", "0");
        // The uploaded image's URL becomes the icon URL, so the avatar screen loads that image
        // from the server.
        me.setIconUrl(UploadClient.upload(UploadClient.IMAGE_URL, params, photo));
        final AvatarImageView screen = Robolectric.buildActivity(AvatarImageView.class,
                new Intent(app(), AvatarImageView.class).putExtra("UserSimple", me)).setup().get();
        // Saving is tried only after the image has loaded into the view.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.caImage)).getDrawable() != null);
        // External storage is marked as mounted so the save click writes the image and shows the
        // saved toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.caIvSave).performClick();
        assertEquals("图片已保存（Winbei > Image）", ShadowToast.getTextOfLatestToast());
    }
}
