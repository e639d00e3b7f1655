/*
 * Signs a phone user in, opens the settings screen and checks three rows. The version label is
 * compared with the installed package's versionName. The guide row is checked only through the
 * extras of the intent it starts. The about row's intent is built into a real WebViewActivity, so
 * the test sees what its WebView loads and what its action bar shows. signIn, open and app come
 * from AccountTest.
 */
package com.mirizo.winbei.account;

import static com.mirizo.winbei.account.AccountTest.app;
import static com.mirizo.winbei.account.AccountTest.open;
import static com.mirizo.winbei.account.AccountTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.SettingsActivity;
import com.mirizo.winbei.view.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings rows: version, common problems (guide) and about pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test, because signIn at the top of the test talks to it.
        StandInServer.start(2100);
    }

    @Test
    public void settingsShowsTheVersionAndOpensGuideAndAbout() throws Exception {
        signIn("13900000120", "secret120");
        SettingsActivity screen = open(SettingsActivity.class);
        // The expected text is read from the package manager rather than written out, so the check
        // holds for whatever versionName the build sets.
        String installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals("版本 " + installed, ((TextView) screen.findViewById(R.id.tvVersion)).getText().toString());

        // getNextStartedActivity takes the intent off the queue, so the about click below is read
        // on its own and not confused with this one.
        screen.findViewById(R.id.btn_common_problem).performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("http://www.service.example/winbei/guide.html", guide.getStringExtra("loadingUrl"));
        assertEquals("常见问题", guide.getStringExtra("actionTitle"));

        screen.findViewById(R.id.btn_about).performClick();
        // Building and setting up the activity from the captured intent runs its onCreate, so the
        // assertions test what WebViewActivity does with its extras, not only the extras
        // themselves.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_load_url);
        assertEquals("http://www.service.example/winbei/aboutus.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("关于", page.getActionBar().getTitle());
    }
}
