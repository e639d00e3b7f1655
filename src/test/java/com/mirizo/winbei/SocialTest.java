/*
 * Drives the app's social screens under Robolectric against a StandInServer that is started once
 * for the class on port 2100. Each test registers new phone numbers through StartTest and usually
 * signs one of them in with signIn. It then opens a screen with StartApp.open and calls waitFor,
 * which idles the main looper so that server replies are delivered, before it reads rows through
 * row. The asserts treat a list's count as its data rows plus two extra rows, with the first data
 * row at position 1. Tests that stop the server start it again on the same port so that later
 * tests can still reach it.
 */
package com.mirizo.winbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.fragment.FindFriendsWeiboFragment;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.HSStockObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.object.UserThirdParty;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.AddFriendsActivity;
import com.mirizo.winbei.view.ChatRoomActivity;
import com.mirizo.winbei.view.FindFriendsFromBoundAccount;
import com.mirizo.winbei.view.FindFriendsFromWeiBoActivity;
import com.mirizo.winbei.view.FollowersActivity;
import com.mirizo.winbei.view.MainActivity;
import com.mirizo.winbei.view.MessagesTest;
import com.mirizo.winbei.view.QuickSearchActivity;
import com.mirizo.winbei.view.SearchActivity;
import com.mirizo.winbei.view.SearchCircleActivity;
import com.mirizo.winbei.view.SearchUserActivity;
import com.mirizo.winbei.view.StockSelectActivity;
import com.mirizo.winbei.view.UserCenterActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;
import com.mirizo.winbei.view.UserSelectActivity;
import com.mirizo.winbei.widget.WeiquanListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Follows, friends, rankings, user pages, search and pickers, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Runs once before any test in the class, so every test shares one server and the accounts
     * already registered on it, which is why each test uses its own phone numbers.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Tests that stop the server call start with this same port, because the screens expect
        // the server on 2100.
        StandInServer.start(2100);
    }

    /**
     * Casts the Robolectric application to WeiquanApp, so every helper here throws a
     * ClassCastException if the test application is of another class.
     */
    static WeiquanApp app() {
        return (WeiquanApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the phone and signs it in as the app's user. The screens of a signed-in user bind
     * the chat service, so it is there to bind.
     */
    static UserSimple signIn(String phone, String password) throws Exception {
        // The phone is registered first, then logged in through the user API and its session
        // stored, and only after that is the stored session restored, which makes it the current
        // user.
        StartTest.register(phone, password);
        StartTest.storeSession(app().getUserApi().login(phone, password), password);
        app().restoreSession();
        // Creating the service runs its onCreate, so the binder that onBind returns belongs to a
        // live service.
        ChatService chat = Robolectric.buildService(ChatService.class).create().get();
        // Registering the binder for this component makes bindService calls from the screens
        // connect to it. Without it, screens that bind the chat service would get no connection.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ChatService.class), chat.onBind(new Intent()));
        // Returns the user that the restored session produced, not the value that login returned.
        return app().getCurrentUser();
    }

    /** Runs the main looper until the condition holds (server replies come back on it). */
    static void waitFor(String what, Check check) throws Exception {
        // The 15-second deadline is measured on the wall clock, so it also covers the time spent
        // sleeping between polls.
        long end = System.currentTimeMillis() + 15000;
        // The check runs before any idling, so a condition that already holds returns at once and
        // nothing queued on the looper is run.
        while (!check.ok()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling runs the tasks that background work posted to the main looper, which is where
            // the screens apply server replies. The 30 ms sleep then gives those background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /**
     * A functional interface whose method may throw checked exceptions, so the lambdas passed to
     * waitFor can call throwing APIs without wrapping them.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /** The row views of a list, laid out by its adapter. */
    static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build and bind a new row on each call, so
        // the row shows the adapter's current data rather than a recycled view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void followsListUnfollowsFromItsButton() throws Exception {
        UserSimple me = signIn("13800001001", "pw1001");
        UserSimple idol = StartTest.register("13800001002", "pw1002");
        UserSimple next = StartTest.register("13800001003", "pw1003");
        // Both follows are added on the server before the screen opens, so they appear in its
        // first load.
        app().getFriendApi().addFriend(me.getUid(), idol.getUid());
        app().getFriendApi().addFriend(me.getUid(), next.getUid());

        MainActivity main = (MainActivity) StartApp.open(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rbMy).performClick();
        // The idle lets the My tab finish switching before its my_friends entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_friends).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        // The list is opened with type 1, the same extra that refreshingAFullListKeepsItsFirstRows
        // passes directly.
        assertEquals(1, started.getIntExtra("type", -1));
        FollowersActivity follows = (FollowersActivity) StartApp.open(started);
        final ListView list = (ListView) follows.findViewById(R.id.listView);
        // A count above 3 means both follows have loaded, which gives 2 data rows plus 2 extra
        // rows.
        waitFor("the follows", () -> list.getAdapter().getCount() > 3);
        Object user = list.getItemAtPosition(1);
        assertEquals(idol.getUid(), ((UserSimple) user).getUid());

        // The button comes from a newly bound row, so clicking it runs the unfollow handler that
        // the adapter attached to that row.
        Button button = (Button) row(list, 1).findViewById(R.id.follow_button);
        assertEquals("取消关注", button.getText().toString());
        button.performClick();
        // The label changes only after the server reply is handled on the main looper, so the test
        // waits for it instead of asserting right away.
        waitFor("the unfollow", () -> "关注".equals(button.getText().toString()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // Confirms on the server side that only the second follow is left.
        assertEquals(1, app().getFriendApi().getFriends(me.getUid(), 0, 1, 20).size());

        // a refresh binds its rows anew: the other follow moves up into the first row
        follows.onRefresh();
        // A count of 3 means one follow plus the two extra rows.
        waitFor("the refresh", () -> list.getAdapter().getCount() == 3);
        assertEquals(next.getUserName(), ((TextView) row(list, 1).findViewById(R.id.username)).getText().toString());

        // a refresh that fails keeps the rows and says why
        StandInServer.stop();
        follows.onRefresh();
        waitFor("the failure", () -> "网络服务故障,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed refresh leaves the adapter's three rows in place.
        assertEquals(3, list.getAdapter().getCount());
        // Restarts on the same port so the tests that run later can still reach the server.
        StandInServer.start(2100);
    }

    @Test
    public void quickSearchFindsUsersByName() throws Exception {
        signIn("13800001011", "pw1011");
        UserSimple other = StartTest.register("13800001012", "pw1012");
        AddFriendsActivity add = (AddFriendsActivity) StartApp.open(new Intent(app(), AddFriendsActivity.class));
        add.findViewById(R.id.search_layout).performClick();
        // getNextStartedActivity takes the intent that the search row's click started, which is
        // then opened as the search screen.
        Intent started = shadowOf(app()).getNextStartedActivity();
        QuickSearchActivity search = (QuickSearchActivity) StartApp.open(started);
        ((EditText) search.findViewById(R.id.search)).setText(other.getUserName());
        final ListView list = (ListView) search.findViewById(R.id.listView);
        waitFor("the search result", () -> list.getAdapter().getCount() > 2);
        // Clicks position 1 with id 1, the first result row.
        list.performItemClick(null, 1, 1);
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the whole user as a Serializable extra under the key
        // "UserSimple".
        assertEquals(other.getUid(), ((UserSimple) profile.getSerializableExtra("UserSimple")).getUid());
    }

    @Test
    public void searchListsUsersAndOpensTheirCentre() throws Exception {
        signIn("13800001021", "pw1021");
        UserSimple other = StartTest.register("13800001022", "pw1022");
        SearchActivity search = (SearchActivity) StartApp.open(new Intent(app(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_keyward)).setText(other.getUserName());
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        waitFor("the results", () -> list.getAdapter().getCount() > 2);
        // type 0 (all): the user, then its "more" row
        assertEquals(other.getUid(), ((UserSimple) list.getItemAtPosition(1)).getUid());
        // Position 2 holds a plain string, not a user, so this list mixes row types.
        assertEquals("更多用户", list.getItemAtPosition(2));
        list.performItemClick(null, 1, 1);
        Intent centre = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
    }

    @Test
    public void userSearchListsTheUserByNameAndOpensTheirCentre() throws Exception {
        signIn("13800001111", "pw1111");
        UserSimple other = StartTest.register("13800001112", "pw1112");
        Activity search = StartApp.open(new Intent(app(), SearchUserActivity.class));
        ((EditText) search.findViewById(R.id.et_keyward)).setText(other.getUserName());
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        waitFor("the user", () -> list.getAdapter().getCount() > 2);
        assertEquals(other.getUid(), ((UserSimple) list.getItemAtPosition(1)).getUid());
        list.performItemClick(null, 1, 1);
        Intent centre = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
    }

    @Test
    public void circleSearchListsTheCircleByNameAndOpensMyOwnInItsRoom() throws Exception {
        signIn("13800001121", "pw1121");
        // The nanoTime suffix keeps the name unique on the shared server, so the search does not
        // also match circles made in earlier runs.
        String name = "搜索圈" + System.nanoTime();
        // The circle is created as public through ArticleService, with the JSON body built from
        // the unique name.
        MessagesTest.call(h -> new ArticleService(app()).createCircle(
                "{\"Name\":\"" + name + "\",\"IsPublic\":true,\"ApproveType\":100}", h));
        Activity search = StartApp.open(new Intent(app(), SearchCircleActivity.class));
        ((EditText) search.findViewById(R.id.et_keyward)).setText(name);
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.listView)).getRefreshableView();
        waitFor("the circle found", () -> list.getAdapter().getCount() > 2);
        assertEquals(name, ((CircleObject) list.getItemAtPosition(1)).getName());
        list.performItemClick(null, 1, 1);
        Intent room = shadowOf(app()).getNextStartedActivity();
        // The signed-in user's own circle opens in the chat room.
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void userCentreOfAGuestShowsTheUser() throws Exception {
        UserSimple other = StartTest.register("13800001031", "pw1031");
        // No one signs in here, and the centre is opened from the userId extra alone.
        Activity centre = StartApp.open(new Intent(app(), UserCenterActivity.class).putExtra("userId", other.getUid()));
        final ListView list = ((PullToRefreshListView) centre.findViewById(R.id.listView)).getRefreshableView();
        // A count above 3 means the user's row plus at least one more row beyond the two extra
        // ones.
        waitFor("the user", () -> list.getAdapter().getCount() > 3);
        assertEquals(other.getUid(), ((UserSimple) list.getItemAtPosition(1)).getUid());
        // Reads the name from a newly bound row at position 1, the user's header row.
        TextView name = (TextView) row(list, 1).findViewById(R.id.screen_name);
        assertEquals(other.getUserName(), name.getText().toString());
    }

    @Test
    public void userPickerReturnsThePickedUser() throws Exception {
        signIn("13800001041", "pw1041");
        UserSimple other = StartTest.register("13800001042", "pw1042");
        UserSelectActivity picker = (UserSelectActivity) StartApp.open(new Intent(app(), UserSelectActivity.class));
        ((EditText) picker.findViewById(R.id.et_search_input)).setText(other.getUserName());
        final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        // the empty search lists everyone; the typed name narrows it to the one user
        waitFor("the users", () -> list.getAdapter().getCount() == 3
                && ((UserSimple) list.getItemAtPosition(1)).getUid() == other.getUid());
        list.performItemClick(null, 1, 1);
        // Clicking a row sets RESULT_OK and puts the picked user in the result intent under
        // "UserSimple".
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        UserSimple picked = (UserSimple) shadowOf(picker).getResultIntent().getSerializableExtra("UserSimple");
        assertEquals(other.getUid(), picked.getUid());
    }

    @Test
    public void stockPickerListsStocksAndReturnsOne() throws Exception {
        signIn("13800001051", "pw1051");
        StockSelectActivity picker = (StockSelectActivity) StartApp.open(new Intent(app(), StockSelectActivity.class));
        final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        // The adapter is null until the first load sets it, so it is checked before getCount.
        waitFor("the stocks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        HSStockObject stock = (HSStockObject) shadowOf(picker).getResultIntent().getSerializableExtra("HSStockObject");
        // Only checks that a stock with a product code came back, because which stock is listed
        // depends on the server.
        assertNotNull(stock.getProdCode());
    }

    /** The phone book: one contact who uses the app, one who doesn't. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] { "老王", "138 0000 1062" });
            cursor.addRow(new Object[] { "小李", "139-0000-1063" });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting, deleting and updating all change nothing, since the phone book is
            // read-only.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreMatchedByPhoneAndTheOthersInvitedBySms() throws Exception {
        signIn("13800001061", "pw1061");
        UserSimple friend = StartTest.register("13800001062", "pw1062");
        // Registering under ContactsContract.AUTHORITY sends the screen's contacts queries to
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AddFriendsActivity add = (AddFriendsActivity) StartApp.open(new Intent(app(), AddFriendsActivity.class));
        add.findViewById(R.id.contact_layout).performClick();
        FindFriendsFromBoundAccount contacts = (FindFriendsFromBoundAccount) StartApp.open(
                shadowOf(app()).getNextStartedActivity());
        final ViewPager pager = (ViewPager) contacts.findViewById(R.id.contacts_pager);
        // The pager's first child lists contacts who use the app and its second child lists the
        // rest.
        waitFor("the pages", () -> pager.getChildCount() == 2);
        final ListView users = (ListView) pager.getChildAt(0), others = (ListView) pager.getChildAt(1);
        // The friend registered 13800001062, which matches the first contact's "138 0000 1062"
        // once its spaces are removed, so exactly one contact matches.
        waitFor("the match", () -> users.getAdapter().getCount() == 1);
        View user = row(users, 0);
        assertEquals(friend.getUserName(), ((TextView) user.findViewById(R.id.username)).getText().toString());
        // The matched row shows the phone book name beside the app user name.
        assertTrue(((TextView) user.findViewById(R.id.department)).getText().toString().contains("老王"));
        assertEquals(1, others.getAdapter().getCount());
        View other = row(others, 0);
        assertEquals("小李", ((TextView) other.findViewById(R.id.username)).getText().toString());
        // In the other list the follow button invites the contact. Its number "139-0000-1063"
        // becomes "13900001063" once the dashes are removed.
        other.findViewById(R.id.follow_button).performClick();
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals("smsto:13900001063", sms.getDataString());
    }

    @Test
    public void refreshingAFullListKeepsItsFirstRows() throws Exception {
        UserSimple me = signIn("13800001071", "pw1071");
        UserSimple idol = StartTest.register("13800001072", "pw1072");
        app().getFriendApi().addFriend(me.getUid(), idol.getUid());
        FollowersActivity follows = (FollowersActivity) StartApp.open(
                new Intent(app(), FollowersActivity.class).putExtra("type", 1));
        final ListView list = (ListView) follows.findViewById(R.id.listView);
        // Three rows means the single follow plus the two extra rows.
        waitFor("the follows", () -> list.getAdapter().getCount() == 3);
        follows.onRefresh();
        // Gives the refresh's background request time to run before the list is checked again.
        Thread.sleep(500);
        waitFor("the refresh", () -> list.getAdapter().getCount() == 3);
        // After the refresh the follow is still the first data row.
        assertEquals(idol.getUid(), ((UserSimple) list.getItemAtPosition(1)).getUid());
    }

    @Test
    public void followingFromAUserCentreReachesTheServerAndTheCaller() throws Exception {
        UserSimple me = signIn("13800001081", "pw1081");
        UserSimple other = StartTest.register("13800001082", "pw1082");
        UserCenterActivity centre = (UserCenterActivity) StartApp.open(
                new Intent(app(), UserCenterActivity.class).putExtra("UserSimple", other));
        // The following asserts show that this title bar click is the one that follows the user.
        centre.onTitleBarClick(1, 0);
        // The result intent is set only once the follow succeeds, so it is polled for.
        waitFor("the follow", () -> shadowOf(centre).getResultIntent() != null);
        UserSimple back = (UserSimple) shadowOf(centre).getResultIntent().getSerializableExtra("UserSimple");
        assertTrue(back.isFollowed());
        // The follow reached the server and is the first follow listed for me.
        assertEquals(other.getUid(), ((UserSimple) app().getFriendApi().getFriends(me.getUid(), 0, 1, 20).get(0)).getUid());
        // the bar keeps one back and one follow icon; the user's row leaves following to it
        ViewGroup bar = (ViewGroup) centre.getActionBar().getCustomView();
        // The bar's first and third children each hold exactly one icon.
        assertEquals(1, ((ViewGroup) bar.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) bar.getChildAt(2)).getChildCount());
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.listView)).getRefreshableView();
        // The follow control in the user's own row is hidden, which leaves following to the title
        // bar.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_create_Follow).getVisibility());
    }

    /** The list position of the Weibo friend with the given name, or -1. */
    static int position(ListView list, String name) {
        // Skips the first and last rows, which are not UserThirdParty, so they are never cast. For
        // example, with a count of 5 only positions 1 to 3 are checked.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (name.equals(((UserThirdParty) list.getItemAtPosition(i)).AccountName))
                return i;
        }
        return -1;
    }

    /** The list position of the Weibo friend who is the given app user, or -1. */
    static int position(ListView list, int uid) {
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            // Matches on the app user id that the server linked to the account.
            if (((UserThirdParty) list.getItemAtPosition(i)).WinbeiId == uid)
                return i;
        }
        return -1;
    }

    /**
     * Builds an account of type 101 whose names come from the id. For example, "9002" gives the
     * AccountName "weibo9002", which position(list, "weibo9002") looks for later.
     */
    static UserThirdParty weiboAccount(String id) {
        UserThirdParty account = new UserThirdParty();
        account.AccountType = 101;
        account.AccountId = id;
        account.AccountName = "weibo" + id;
        account.AccountDisplayName = "weibo" + id;
        account.Token = "token" + id;
        // The expiry is the current time plus 86400000 ms, which is 24 hours, stored as a decimal
        // string.
        account.ExpireIn = String.valueOf(System.currentTimeMillis() + 86400000L);
        return account;
    }

    @Test
    public void weiboFriendsWhoUseTheAppCanBeFollowed() throws Exception {
        // The mover binds account 9002 and is then logged out, so the test user can sign in next.
        UserSimple mover = signIn("13800001092", "pw1092");
        app().getUserApi().bindThirdParty(mover.getUidStr(), weiboAccount("9002"));
        app().logoutAll();
        UserSimple me = signIn("13800001091", "pw1091");
        // Returns the app user signed in through account 9001, the friend expected among those who
        // use the app.
        UserSimple friend = app().getUserApi().loginWithThirdParty(weiboAccount("9001"));
        // my own Weibo account, the one the sign-in stand-in hands out, is bound already
        String myWeiboId = String.valueOf("YOUR_WEIBO_APP_KEY".hashCode() & 0x7fffffffL);
        app().getUserApi().bindThirdParty(me.getUidStr(), weiboAccount(myWeiboId));

        AddFriendsActivity add = (AddFriendsActivity) StartApp.open(new Intent(app(), AddFriendsActivity.class));
        add.findViewById(R.id.sina_layout).performClick();
        FindFriendsFromWeiBoActivity weibo = (FindFriendsFromWeiBoActivity) StartApp.open(
                shadowOf(app()).getNextStartedActivity());
        ViewPager pager = (ViewPager) weibo.findViewById(R.id.vPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        final FindFriendsWeiboFragment invite = (FindFriendsWeiboFragment) tabs.getItem(1);
        final FindFriendsWeiboFragment toFollowTab = (FindFriendsWeiboFragment) tabs.getItem(0);
        // getListView stays null until the fragment has its views, so it is checked before its
        // adapter.
        waitFor("the Weibo friends", () -> invite.getListView() != null
                && invite.getListView().getAdapter().getCount() > 2);
        // Waits until the friend's row appears at a data position, above 0.
        waitFor("the friends who use the app", () -> toFollowTab.getListView() != null
                && position(toFollowTab.getListView(), friend.getUid()) > 0);
        WeiquanListView toFollow = toFollowTab.getListView();

        // Finds the friend's row by app user id and binds it anew to reach its follow button.
        Button follow = (Button) row(toFollow, position(toFollow, friend.getUid())).findViewById(R.id.follow_button);
        follow.performClick();
        waitFor("the follow", () -> "取消关注".equals(follow.getText().toString()));
        // The server lists the friend as my first follow.
        assertEquals(friend.getUid(), ((UserSimple) app().getFriendApi().getFriends(me.getUid(), 0, 1, 20).get(0)).getUid());

        // a friend who moves to another Weibo account leaves the list: a reload binds its rows anew
        WeiquanListView friends = invite.getListView();
        // Finds where the mover's account 9002 sits in the invite list before the binding changes.
        int at = position(friends, "weibo9002");
        row(friends, at);
        // Clearing the stored users and loading the mover as the login user makes the binding
        // update run as the mover, which moves the account from 9002 to 9003.
        app().getUserDao().clear();
        app().loadLoginUser(mover);
        app().getUserApi().updateThirdPartyBinding(mover.getUidStr(), weiboAccount("9003"));
        // Starts the pull reload of the invite list.
        invite.onPullStart();
        // Waits until account 9002 no longer appears after the reload.
        waitFor("the reload", () -> position(friends, "weibo9002") < 0);
        // A newly bound row at the old position shows the name of whichever account now sits
        // there, so stale row content fails this check.
        assertEquals(((UserThirdParty) friends.getItemAtPosition(at)).AccountName,
                ((TextView) row(friends, at).findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void profileShowsTheUserAndFollowsFromItsHeader() throws Exception {
        UserSimple me = signIn("13800001101", "pw1101");
        UserSimple other = StartTest.register("13800001102", "pw1102");
        // Only the uid is set, so the profile has to fetch the rest of the user from the server.
        UserSimple uidOnly = new UserSimple();
        uidOnly.setUid(other.getUid());
        UserProfileInfoActivity profile = (UserProfileInfoActivity) StartApp.open(
                new Intent(app(), UserProfileInfoActivity.class).putExtra("UserSimple", uidOnly));
        final ListView list = (ListView) profile.findViewById(R.id.listView);
        // The instanceof check waits for the loaded user, not just for any row at position 1.
        waitFor("the user", () -> list.getAdapter().getCount() > 2
                && list.getItemAtPosition(1) instanceof UserSimple);
        View header = row(list, 1);
        assertEquals(other.getUserName(), ((TextView) header.findViewById(R.id.screen_name)).getText().toString());

        header.findViewById(R.id.tv_create_Follow).performClick();
        // The toast shows once the follow reply has been handled.
        waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(other.getUid(), ((UserSimple) app().getFriendApi().getFriends(me.getUid(), 0, 1, 20).get(0)).getUid());

        // with the server gone the page stops showing that it loads
        StandInServer.stop();
        UserProfileInfoActivity offline = (UserProfileInfoActivity) StartApp.open(
                new Intent(app(), UserProfileInfoActivity.class).putExtra("UserSimple", uidOnly));
        // includeEmpt is the loading view, and once the load fails its visibility becomes GONE.
        View loading = offline.findViewById(R.id.includeEmpt);
        waitFor("the end of loading", () -> loading.getVisibility() == View.GONE);
        // Restarts the server for the tests that run later.
        StandInServer.start(2100);
    }
}
