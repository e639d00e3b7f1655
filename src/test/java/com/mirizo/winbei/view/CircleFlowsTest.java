/*
 * Drives circle screens under Robolectric against a local StandInServer, and holds static helpers
 * that the other circle tests import. Each test takes fresh phone numbers from a counter and
 * creates a circle through the app's ArticleService as one user. It then signs up a second user,
 * who works the screens. Network callbacks and screen updates are queued on the main looper, so
 * waitFor runs that looper in 50 ms steps until a condition holds or ten seconds pass. The server
 * starts once before the class's tests and stops after them.
 */
package com.mirizo.winbei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.api.SmsApi;
import com.mirizo.winbei.api.UserApi;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.CircleOrdersObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import com.mirizo.winbei.object.RegUserInput;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.util.JsonSerializer;
import cz.msebera.android.httpclient.Header;
import java.time.Duration;
import java.io.IOException;
import java.net.BindException;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Circle jobs through their screens against stubs/server: joining a public circle from its info
 * screen, applying to a paid circle (the order stays unpaid), and approving an application that
 * reached the owner as a message.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleFlowsTest {


    /** The stand-in server on the app's port; other test runs on this machine may hold it a while. */
    static void startServer() throws Exception {
        // Only BindException is retried, once a second; any other start failure propagates at
        // once. The attempt at i == 120 rethrows, so a held port is waited on for 121 tries,
        // roughly two minutes.
        for (int i = 0;; i++) {
            try {
                StandInServer.start(2100);
                return;
            } catch (BindException e) {
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /**
     * Robolectric's application for this run, cast to the app class; if the test setup used
     * another application class, the cast would throw ClassCastException.
     */
    static WeiquanApp app() {
        return (WeiquanApp) RuntimeEnvironment.getApplication();
    }

    /** Registers the phone and makes it the app's signed-in user. */
    static UserSimple signUp(String phone) throws Exception {
        // The code is requested first so that StandInServer.lastCode has one to hand back; the
        // registration input needs it.
        new SmsApi().sendVerificationCode(phone, 0);
        // The user name takes the phone from index 7 on. For example, 13700000003 gives
        // "winbei0003", so names stay distinct as long as the counter does.
        RegUserInput input = new RegUserInput("winbei" + phone.substring(7), phone,
                StandInServer.lastCode(phone));
        input.setPasswordRaw("secret1");
        new UserApi().register(input);
        // Registering does not make the app's user; signIn does that and returns the loaded user.
        return signIn(phone);
    }

    static UserSimple signIn(String phone) throws Exception {
        // Clears any earlier session, since one test switches between several users in the same
        // process.
        app().logoutAll();
        // The login result is completed with the password, phone and flags before loadLoginUser
        // stores it as the signed-in user.
        UserSimple user = new UserApi().login(phone, "secret1");
        user.setPasswordRaw("secret1");
        user.setLoginType(0);
        user.setMobilePhone(phone);
        user.setIsLogin(1);
        app().loadLoginUser(user);
        return user;
    }

    /** Creates a circle as the signed-in user and returns the server's circle. */
    static CircleObject createCircle(CircleObject circle) throws Exception {
        // A one-element array lets the anonymous handler hand its result out of the callback.
        final CircleObject[] created = new CircleObject[1];
        // The circle goes out as Jackson JSON, and the handler parses the reply body back into a
        // CircleObject with Jackson as well.
        new ArticleService(app()).createCircle(JsonSerializer.toJacksonJson(circle),
                new BaseJsonHttpResponseHandler<CircleObject>() {
                    @Override
                    protected CircleObject parseResponse(String body, boolean failure) throws IOException {
                        // On failure the body is not parsed, and null reaches onFailure.
                        return failure ? null : new ObjectMapper().readValue(body, CircleObject.class);
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, String body, CircleObject c) {
                        created[0] = c;
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, Throwable e, String body,
                            CircleObject c) {
                        // Turns a refused create into a test failure that shows the reply body.
                        throw new AssertionError("createCircle: " + body);
                    }
                });
        // Blocks until onSuccess has stored the server's circle.
        waitFor(() -> created[0] != null);
        return created[0];
    }

    /**
     * Polls done for up to ten seconds of wall time. Each round first runs 50 ms of queued
     * main-looper work, so that response handlers and UI posts run, and then checks. It returns
     * true on the first hit and false at the deadline. The real sleep gives the network threads
     * time between rounds.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Counter behind phone() and circle names. It is static, so numbers keep rising across all
     * tests of a run and never repeat.
     */
    static int phones = 0;

    @BeforeClass
    public static void start() throws Exception {
        // A single server serves every test in the class.
        startServer();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    static String phone() {
        // The counter is pre-incremented, so the first number is 13700000001. Past 9999 the format
        // widens to five digits and the number grows to twelve.
        return "1370000" + String.format("%04d", ++phones);
    }

    static CircleObject circle(boolean open, double price, int approveType) {
        CircleObject c = new CircleObject();
        // The name uses the counter's current value, which is the number of the last phone handed
        // out, normally the owner's.
        c.setName("圈子" + phones);
        c.setIsPublic(open);
        c.setPrice(price);
        c.setApproveType(approveType);
        return c;
    }

    static Intent with(Class<?> screen, CircleObject circle) {
        // The circle screens read the circle from the "CircleObject" extra; it travels as a
        // Serializable.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CircleObject", circle);
    }

    @Test
    public void joinPublicCircleFromInfoScreen() throws Exception {
        // The first user owns the circle. The second, signed in last, is the one using the screen.
        signUp(phone());
        CircleObject created = createCircle(circle(true, 0, 100));
        signUp(phone());
        CircleInfoActivity info = Robolectric.buildActivity(CircleInfoActivity.class,
                with(CircleInfoActivity.class, created)).setup().get();
        // The screen reloads the circle when opened, and waiting for not-joined confirms that the
        // outsider's state has arrived.
        assertTrue(waitFor(() -> !info.circle.getIsJoined()));
        // The same button id serves join and exit; its label tells which state the screen shows.
        Button join = (Button) info.findViewById(R.id.exitCircle);
        assertEquals(info.getString(R.string.join_circle), join.getText().toString());

        join.performClick();

        assertTrue(waitFor(() -> info.circle.getIsJoined()));
        assertEquals(info.getString(R.string.exit_circle), join.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        // Only the newest broadcast is checked, so the join's update must be the last thing the
        // app sent.
        assertEquals("com.mirizo.winbei.action.CIRCLE_UPDATE",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
                        .getAction());
    }

    @Test
    public void paidCircleOrderStaysUnpaid() throws Exception {
        signUp(phone());
        // Not public with a price of 10, so applying goes through a paid order.
        CircleObject created = createCircle(circle(false, 10, 100));
        // The creator's copy is handed unchanged to the second user's screen, so its joined flag
        // is cleared first.
        created.setIsJoined(false);
        signUp(phone());
        ApplyJoinCircleActivity apply = Robolectric.buildActivity(ApplyJoinCircleActivity.class,
                with(ApplyJoinCircleActivity.class, created)).setup().get();
        Button join = (Button) apply.findViewById(R.id.btn_join_circle);
        ((CheckBox) apply.findViewById(R.id.agree)).setChecked(true);
        // The join button is checked as enabled after the agreement box is ticked.
        assertTrue(join.isEnabled());

        join.performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] payPage = new Intent[1];
        // The assignment inside the lambda keeps the intent, because getNextStartedActivity hands
        // each started intent out once.
        assertTrue(waitFor(() -> (payPage[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(WebViewActivity.class.getName(), payPage[0].getComponent().getClassName());
        // The pay page is fetched straight from the server at the URL the web view was given,
        // outside the app.
        String page = new String(new java.net.URL(payPage[0].getStringExtra("loadingUrl")).openStream()
                .readAllBytes(), "UTF-8");
        // The page text is passed as the assertion message, so a failure shows what the server
        // returned.
        assertTrue(page, page.contains(created.getName()) && page.contains("待支付"));
        // Idles the full ten seconds, so any late callback has run before the joined flag is
        // checked.
        waitFor(() -> false);
        assertFalse(apply.circle.getIsJoined());
    }

    @Test
    public void ownerApprovesApplicationFromMessages() throws Exception {
        // The owner's phone is kept so the test can sign back in as owner later.
        String owner = phone();
        signUp(owner);
        // Approve type 101 with price 0: the apply screen finishes after sending, and the owner
        // then finds one message.
        CircleObject created = createCircle(circle(false, 0, 101));
        created.setIsJoined(false);
        signUp(phone());
        ApplyJoinCircleActivity apply = Robolectric.buildActivity(ApplyJoinCircleActivity.class,
                with(ApplyJoinCircleActivity.class, created)).setup().get();
        ((EditText) apply.findViewById(R.id.et_reason)).setText("想加入");
        ((CheckBox) apply.findViewById(R.id.agree)).setChecked(true);
        apply.findViewById(R.id.btn_join_circle).performClick();
        // Finishing the apply screen is the sign that the application was sent.
        assertTrue(waitFor(apply::isFinishing));

        signIn(owner);
        Application app = RuntimeEnvironment.getApplication();
        // The type extra 105 picks the message list under test.
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(app, MessagesActivity.class).putExtra("type", 105)).setup().get();
        assertTrue(waitFor(() -> messages.messageList.size() == 1));
        // Calls the click handler directly with position 1 for the only message, without any view.
        messages.onItemClick(null, null, 1, 0);
        // The started intent is reused as-is to build the approval screen.
        Intent approvals = shadowOf(app).getNextStartedActivity();
        assertEquals(ApprovalMembersActivity.class.getName(), approvals.getComponent().getClassName());

        ApprovalMembersActivity approval = Robolectric.buildActivity(ApprovalMembersActivity.class,
                approvals).setup().get();
        assertTrue(waitFor(() -> approval.orders.size() == 1));
        // The loading view is hidden once the orders have arrived.
        assertEquals(android.view.View.GONE, approval.findViewById(R.id.loadingView).getVisibility());
        CircleOrdersObject order = (CircleOrdersObject) approval.orders.get(0);
        assertEquals("想加入", order.getRequestReason());
        // Builds the first row from the adapter so that its approve button can be clicked.
        approval.adapter.getView(0, null, new FrameLayout(approval))
                .findViewById(R.id.order_approve).performClick();

        // The approval updates the same order object in place: its type becomes 100 and the user
        // is filled in.
        assertTrue(waitFor(() -> order.getType() == 100));
        assertNotNull(order.getUser());
    }

    /** A server time as the screens show it. */
    static final String TIME = "\\d\\d-\\d\\d \\d\\d:\\d\\d";

    /** The adapter of the first page's list of a tabbed screen, or null. */
    static ListAdapter list(android.app.Activity screen) {
        // Returns null when the screen has no view with this id.
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listView);
        if (list == null) return null;
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // A list with header or footer views wraps its adapter. Unwrapping it makes getCount and
        // getView cover data rows only.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    /** Rows in the first page's list of a tabbed screen. */
    static int rows(android.app.Activity screen) {
        // Returns -1 when there is no list, so a wait on a row count keeps polling until the list
        // exists.
        return list(screen) == null ? -1 : list(screen).getCount();
    }

    @Test
    public void paidMemberSeesSpendingAndRatesCircle() throws Exception {
        signUp(phone());
        // A paid circle (price 20) that is not public, as in the unpaid-order test.
        CircleObject created = createCircle(circle(false, 20, 100));
        created.setIsJoined(false);
        signUp(phone());
        ApplyJoinCircleActivity apply = Robolectric.buildActivity(ApplyJoinCircleActivity.class,
                with(ApplyJoinCircleActivity.class, created)).setup().get();
        ((CheckBox) apply.findViewById(R.id.agree)).setChecked(true);
        apply.findViewById(R.id.btn_join_circle).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] payPage = new Intent[1];
        assertTrue(waitFor(() -> (payPage[0] = shadowOf(app).getNextStartedActivity()) != null));
        // Reads the orderid query value from the pay URL; for example, "...?orderid=42&x=1" gives
        // 42. Without that parameter the regex leaves the URL unchanged and parseInt throws.
        String url = payPage[0].getStringExtra("loadingUrl");
        // the payment itself is the stand-in billing service's: only the test marks the order paid
        StandInServer.markPaid(Integer.parseInt(url.replaceAll(".*orderid=(\\d+).*", "$1")));

        // The spending list should hold the one order just marked paid.
        MyTransactionActivity spending = Robolectric.buildActivity(MyTransactionActivity.class).setup().get();
        assertTrue(waitFor(() -> rows(spending) == 1));
        // The row's time must match TIME, for example "03-07 14:05".
        assertTrue(((TextView) list(spending).getView(0, null, new FrameLayout(spending))
                .findViewById(R.id.transaction_time)).getText().toString().matches(TIME));

        CommentCircleActivity rate = Robolectric.buildActivity(CommentCircleActivity.class,
                with(CommentCircleActivity.class, created)).setup().get();
        ((RadioButton) rate.findViewById(R.id.rb_hight)).setChecked(true);
        ((EditText) rate.findViewById(R.id.et_content)).setText("很好");
        // Submits a rating with the rb_hight choice and a short text.
        rate.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(rate::isFinishing));

        // Set on the local copy before the comments screen reads it from the extra.
        created.setIsJoined(true);
        CircleCommentsActivity comments = Robolectric.buildActivity(CircleCommentsActivity.class,
                with(CircleCommentsActivity.class, created)).setup().get();
        // The comments list holds just the one rating.
        assertTrue(waitFor(() -> rows(comments) == 1));
    }

    @Test
    public void priceAboveTenThousandIsRefused() throws Exception {
        signUp(phone());
        // A signed-in user is set up before the price screen opens.
        CirclePriceActivity price = Robolectric.buildActivity(CirclePriceActivity.class).setup().get();
        EditText input = (EditText) price.findViewById(R.id.et_price);
        shadowOf(price).setCurrentFocus(input);
        input.setText("10001");
        // Menu item 0 is the save action. 10001 is over the limit, so the screen stays open.
        shadowOf(price).clickMenuItem(0);
        assertFalse(price.isFinishing());
        // 10000.8 is accepted and comes back as the int 10000, so the fraction is dropped rather
        // than rounded up.
        input.setText("10000.8");
        shadowOf(price).clickMenuItem(0);
        assertTrue(price.isFinishing());
        assertEquals(10000, shadowOf(price).getResultIntent().getIntExtra("price", 0));
    }

    @Test
    public void userNeedsTitleToCreate() throws Exception {
        String phone = phone();
        UserSimple user = signUp(phone);
        // A newly registered user, with no title.
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        android.widget.TextView tip = (android.widget.TextView) create.findViewById(R.id.circle_create_label);
        // The tip label shows circle_create_tips for this user.
        assertEquals(create.getString(R.string.circle_create_tips), tip.getText().toString());
        ((EditText) create.findViewById(R.id.name)).setText("新圈子");
        create.findViewById(R.id.circle_create).performClick();
        // Without a title the create click never shows the loading dialog, so no request is under
        // way.
        assertFalse(create.loadingDialog.isShowing());

        // The title is granted on the server, and signing in again loads the user with it.
        StandInServer.grantTitle(user.getUid(), "认证分析师");
        signIn(phone);
        CreateCircleActivity granted = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        ((EditText) granted.findViewById(R.id.name)).setText("新圈子");
        granted.findViewById(R.id.circle_create).performClick();
        // With the title, the same input creates the circle, and the screen closes.
        assertTrue(waitFor(granted::isFinishing));
    }

    @Test
    public void contestAccountIsBoundThenShown() throws Exception {
        signUp(phone());
        Application app = RuntimeEnvironment.getApplication();
        ContestAccountActivity form = Robolectric.buildActivity(ContestAccountActivity.class).setup().get();
        // The form loads first, and only when its dialog closes are the fields filled in.
        assertTrue(waitFor(() -> !form.loadingDialog.isShowing()));
        ((EditText) form.findViewById(R.id.et_account)).setText("880001");
        ((EditText) form.findViewById(R.id.et_password)).setText("pw");
        ((CheckBox) form.findViewById(R.id.cb_agreement)).setChecked(true);
        form.findViewById(R.id.btn_submit).performClick();
        // Finishing the form is the sign that the binding was saved.
        assertTrue(waitFor(form::isFinishing));

        ContestAccountActivity shown = Robolectric.buildActivity(ContestAccountActivity.class,
                new Intent(app, ContestAccountActivity.class).putExtra("isOpen", 1)).setup().get();
        assertTrue(waitFor(() -> shown.account != null));
        assertEquals("880001", shown.accountEdit.getText().toString());
        // The bound date is shown in the TIME format.
        assertTrue(shown.dateText.getText().toString().matches(TIME));

        // the open form saves a new account number, which the server keeps
        shown.accountEdit.setText("880002");
        ((EditText) shown.findViewById(R.id.et_password)).setText("pw2");
        ((CheckBox) shown.findViewById(R.id.cb_agreement)).setChecked(true);
        shown.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(shown::isFinishing));
        // A fresh screen reads the account back from the server, so the stored number is checked
        // rather than the edited field.
        ContestAccountActivity again = Robolectric.buildActivity(ContestAccountActivity.class,
                new Intent(app, ContestAccountActivity.class).putExtra("isOpen", 1)).setup().get();
        assertTrue(waitFor(() -> again.account != null));
        assertEquals("880002", again.accountEdit.getText().toString());
    }
}
