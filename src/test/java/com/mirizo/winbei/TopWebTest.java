/*
 * Tests the top tab's ranking buttons, the stock and plain web pages, the forced update flow, the
 * splash screen and the invite page's share links. They run against a StandInServer on port 2100
 * and reuse the app, signIn and waitFor helpers from SocialTest. Web pages are checked through
 * Robolectric's WebView shadow: the tests read the last loaded URL, call the page's WebViewClient
 * with a URL directly, and fetch the JavaScript interface it registered. StandInServer.setVersion
 * decides what the version check reports, and the update test clears it at the end so that later
 * tests see no new version.
 */
package com.mirizo.winbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.mirizo.winbei.fragment.InviteDetailFragment;
import com.mirizo.winbei.fragment.MyStockFragment;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.util.AppUpdater;
import com.mirizo.winbei.util.CipherUtils;
import com.mirizo.winbei.view.MainActivity;
import com.mirizo.winbei.view.MarketWebViewActivity;
import com.mirizo.winbei.view.MyInviteFragmentActivity;
import com.mirizo.winbei.view.RankingBlogActivity;
import com.mirizo.winbei.view.RankingUserActivity;
import com.mirizo.winbei.view.WebViewActivity;
import com.mirizo.winbei.view.WelcomeActivity;
import com.mirizo.winbei.view.WinBeiADActivity;
import com.mirizo.winbei.widget.WBWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The top tab, web pages, the update check, the splash and the invite page's shares. */
@RunWith(RobolectricTestRunner.class)
public class TopWebTest {

    /**
     * Starts the class's own server once before its tests, on the same port that the screens
     * expect.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(2100);
    }

    /**
     * Goes through SocialTest so that both classes cast the application in the same way.
     */
    static WeiquanApp app() {
        return SocialTest.app();
    }

    @Test
    public void topTabButtonsOpenTheRankings() throws Exception {
        SocialTest.signIn("13800002001", "pw2001");
        MainActivity main = (MainActivity) StartApp.open(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rbTop).performClick();
        // The idle lets the Top tab finish switching before its buttons are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Each button's index is the Type extra it should send: fans gives 0, last week 1 and
        // online active 2.
        int[] buttons = { R.id.btn_fans_more, R.id.btn_last_week_more, R.id.btn_online_active };
        for (int type = 0; type < 3; type++) {
            main.findViewById(buttons[type]).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(RankingUserActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(type, started.getIntExtra("Type", -1));
        }
        // The like-ranking button opens the blog ranking and not the user ranking.
        main.findViewById(R.id.btn_zan_more).performClick();
        assertEquals(RankingBlogActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // the fans ranking lists the users
        RankingUserActivity ranking = (RankingUserActivity) StartApp.open(
                new Intent(app(), RankingUserActivity.class).putExtra("Type", 0));
        final ListView list = (ListView) ranking.findViewById(R.id.listView);
        // A count above 2 means at least one ranked user beyond the two extra rows.
        SocialTest.waitFor("the users", () -> list.getAdapter().getCount() > 2);
        assertTrue(list.getItemAtPosition(1) instanceof UserSimple);
    }

    @Test
    public void myStocksOpensTheMarketWithTheEncryptedUid() throws Exception {
        UserSimple me = SocialTest.signIn("13800002011", "pw2011");
        // A bare FragmentActivity, set up through resume, hosts the fragment. The idle afterwards
        // runs the commit, which is only queued until then.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyStockFragment stocks = new MyStockFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stocks).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The uid is encrypted here with the same key that the page URL needs, and the URL must
        // end with that value.
        String uid = CipherUtils.encrypt(String.valueOf(me.getUid()), "Your_Pas");
        WBWebView page = (WBWebView) stocks.findViewById(R.id.webview);
        assertEquals("https://www.stockapp.example/market/mystock?prod=dbzq_h5&chnl=html5zhdbzq&hidetitle=1&uid="
                + uid, shadowOf(page).getLastLoadedUrl());

        // a link on the page opens in the market page, and its return reloads the list
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://www.stockapp.example/market/600000");
        Intent market = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MarketWebViewActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/market/600000", market.getStringExtra("extra_url"));

        // the page's title and subtitle both show in the title bar
        page.setTitleFunction("我的自选", "3只股票");
        shadowOf(Looper.getMainLooper()).idle();
        // The custom title bar's second child holds the title and subtitle views.
        android.view.ViewGroup title = (android.view.ViewGroup) ((android.view.ViewGroup) host.getActionBar()
                .getCustomView()).getChildAt(1);
        assertEquals(2, title.getChildCount());
        assertEquals("我的自选", ((android.widget.TextView) title.getChildAt(0)).getText().toString());
        assertEquals("3只股票", ((android.widget.TextView) title.getChildAt(1)).getText().toString());
    }

    @Test
    public void webPageShowsTheCallersUrlAndClosesOnTimeout() throws Exception {
        WebViewActivity page = (WebViewActivity) StartApp.open(new Intent(app(), WebViewActivity.class)
                .putExtra("extra_url", "http://www.circleapp.example/static/roomlevelinfo.html")
                .putExtra("title", "等级规则"));
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.wv_load_url);
        // The page loads exactly the URL that the caller passed in "extra_url".
        assertEquals("http://www.circleapp.example/static/roomlevelinfo.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("等级规则", page.getActionBar().getTitle());

        // the page starts and never finishes: 10 s later the screen closes
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        SocialTest.waitFor("the timeout", page::isFinishing);
    }

    @Test
    public void forcedUpdateOffersNoCancelAndDownloadsTheApk() throws Exception {
        SocialTest.signIn("13800002021", "pw2021");
        // Makes the server report version 99 as forced, with a 3-byte package to download.
        StandInServer.setVersion(99, "9.9", "新版本", true, new byte[] { 1, 2, 3 });
        StartApp.open(new Intent(app(), WelcomeActivity.class)); // checks the version
        SocialTest.waitFor("the version", () -> new AppUpdater(app()).hasNewVersion());
        // Waits for the welcome screen to start its next screen, so its version check has finished
        // before the dialog check.
        StartApp.nextStarted(app(), 1000);
        assertNull(ShadowAlertDialog.getLatestDialog()); // offered by the main screen only

        StartApp.open(new Intent(app(), MainActivity.class));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced update hides the negative button and cannot be cancelled.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(dialog).isCancelable());

        // a download that fails closes its progress and offers the update again
        StandInServer.stop();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a dialog that is not the first one and has a visible positive button, which is
        // the offer shown again.
        SocialTest.waitFor("the offer again", () -> ShadowAlertDialog.getLatestDialog() != dialog
                && ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                        .getVisibility() == View.VISIBLE);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(shadowOf(again).isCancelable());
        // Every other dialog shown so far, including the download progress, is closed.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertTrue(shown == again || !shown.isShowing());
        StandInServer.start(2100);
        // The version is set again after the restart, so the next download receives the 3-byte
        // package.
        StandInServer.setVersion(99, "9.9", "新版本", true, new byte[] { 1, 2, 3 });

        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(app().getFilesDir(), "updateApk.apk");
        // The file is complete once its length equals the 3 bytes the server provides.
        SocialTest.waitFor("the download", () -> apk.length() == 3);
        // Clears the version so that later tests find no update.
        StandInServer.setVersion(0, "", "", false, null);
    }

    @Test
    public void splashMovesOnToTheStartScreen() throws Exception {
        StartApp.open(new Intent(app(), WinBeiADActivity.class));
        // Waits for the splash screen to start its next screen.
        Intent next = StartApp.nextStarted(app(), 5000);
        assertNotNull(next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void invitePageSharesItsLink() throws Exception {
        SocialTest.signIn("13800002031", "pw2031");
        MyInviteFragmentActivity invite = (MyInviteFragmentActivity) StartApp.open(
                new Intent(app(), MyInviteFragmentActivity.class));
        InviteDetailFragment detail = (InviteDetailFragment) invite.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_invite_detail);
        // The summary becomes the start of the SMS body, with the invite link appended to it.
        detail.setShareSummary("来赢贝");
        WBWebView page = (WBWebView) detail.findViewById(R.id.webview);

        // The share URL is handled inside the app instead of loading, and it starts an
        // ACTION_SENDTO message.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "winbei://share/message");
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertNotNull(app().getCurrentUser().getInvitationCode());
        // The body is the summary followed directly by the invite link carrying the current user's
        // invitation code, with no space between them.
        assertEquals("来赢贝http://www.invite-site.example/?invite="
                + app().getCurrentUser().getInvitationCode(), sms.getStringExtra("sms_body"));

        page.getWebViewClient().shouldOverrideUrlLoading(page, "winbei://share/weixin");
        Intent weixin = shadowOf(app()).getNextStartedActivity();
        // The weixin share URL opens WXEntryActivity in the app's own package.
        assertEquals(app().getPackageName() + ".wxapi.WXEntryActivity", weixin.getComponent().getClassName());
    }

    @Test
    public void invitePageLoadsItsUrlAndThePageScriptsSummaryIsPostedToWeibo() throws Exception {
        SocialTest.signIn("13800002041", "pw2041");
        MyInviteFragmentActivity invite = (MyInviteFragmentActivity) StartApp.open(
                new Intent(app(), MyInviteFragmentActivity.class));
        InviteDetailFragment detail = (InviteDetailFragment) invite.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_invite_detail);
        WBWebView page = (WBWebView) detail.findViewById(R.id.webview);
        // The page's URL carries the invite and app query parameters.
        assertEquals("https://www.invite-site.example/?invite=invitation&winbeiapp=1", shadowOf(page).getLastLoadedUrl());

        // The interface registered under "winbei" is the fragment itself, so the page's script
        // sets the share text on it directly.
        InviteDetailFragment script = (InviteDetailFragment) shadowOf(page).getJavascriptInterface("winbei");
        script.setShareTitle("邀请");
        script.setShareSummary("来赢贝炒股");
        page.getWebViewClient().shouldOverrideUrlLoading(page, "winbei://share/weibo");
        // The toast shows after the server accepts the posted status.
        SocialTest.waitFor("the Weibo status", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The posted status is the summary, a space and the invite link.
        assertEquals("来赢贝炒股 http://www.invite-site.example/?invite=" + app().getCurrentUser().getInvitationCode(),
                StandInServer.lastWeiboStatus());
    }
}
