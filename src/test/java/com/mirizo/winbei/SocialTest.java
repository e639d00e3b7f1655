package com.mirizo.winbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.object.HSStockObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.AddFriendsActivity;
import com.mirizo.winbei.view.FollowersActivity;
import com.mirizo.winbei.view.MainActivity;
import com.mirizo.winbei.view.QuickSearchActivity;
import com.mirizo.winbei.view.SearchActivity;
import com.mirizo.winbei.view.StockSelectActivity;
import com.mirizo.winbei.view.UserCenterActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;
import com.mirizo.winbei.view.UserSelectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Follows, friends, rankings, user pages, search and pickers, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(2100);
    }

    static WeiquanApp app() {
        return (WeiquanApp) RuntimeEnvironment.getApplication();
    }

    /** Registers the phone and signs it in as the app's user. */
    static UserSimple signIn(String phone, String password) throws Exception {
        StartTest.register(phone, password);
        StartTest.storeSession(app().getUserApi().login(phone, password), password);
        app().restoreSession();
        return app().getCurrentUser();
    }

    /** Runs the main looper until the condition holds (server replies come back on it). */
    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** The row views of a list, laid out by its adapter. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void followsListUnfollowsFromItsButton() throws Exception {
        UserSimple me = signIn("13800001001", "pw1001");
        UserSimple idol = StartTest.register("13800001002", "pw1002");
        app().getFriendApi().addFriend(me.getUid(), idol.getUid());

        MainActivity main = (MainActivity) StartApp.open(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rbMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_friends).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("type", -1));
        FollowersActivity follows = (FollowersActivity) StartApp.open(started);
        final ListView list = (ListView) follows.findViewById(R.id.listView);
        waitFor("the follows", () -> list.getAdapter().getCount() > 2);
        Object user = list.getItemAtPosition(1);
        assertEquals(idol.getUid(), ((UserSimple) user).getUid());

        Button button = (Button) row(list, 1).findViewById(R.id.follow_button);
        assertEquals("取消关注", button.getText().toString());
        button.performClick();
        waitFor("the unfollow", () -> "关注".equals(button.getText().toString()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app().getFriendApi().getFriends(me.getUid(), 0, 1, 20).size());
    }

    @Test
    public void quickSearchFindsUsersByName() throws Exception {
        signIn("13800001011", "pw1011");
        UserSimple other = StartTest.register("13800001012", "pw1012");
        AddFriendsActivity add = (AddFriendsActivity) StartApp.open(new Intent(app(), AddFriendsActivity.class));
        add.findViewById(R.id.search_layout).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        QuickSearchActivity search = (QuickSearchActivity) StartApp.open(started);
        ((EditText) search.findViewById(R.id.search)).setText(other.getUserName());
        final ListView list = (ListView) search.findViewById(R.id.listView);
        waitFor("the search result", () -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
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
        assertEquals("更多用户", list.getItemAtPosition(2));
        list.performItemClick(null, 1, 1);
        Intent centre = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
    }

    @Test
    public void userCentreOfAGuestShowsTheUser() throws Exception {
        UserSimple other = StartTest.register("13800001031", "pw1031");
        Activity centre = StartApp.open(new Intent(app(), UserCenterActivity.class).putExtra("userId", other.getUid()));
        final ListView list = ((PullToRefreshListView) centre.findViewById(R.id.listView)).getRefreshableView();
        waitFor("the user", () -> list.getAdapter().getCount() > 1);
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
        waitFor("the users", () -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        UserSimple picked = (UserSimple) shadowOf(picker).getResultIntent().getSerializableExtra("UserSimple");
        assertEquals(other.getUid(), picked.getUid());
    }

    @Test
    public void stockPickerListsStocksAndReturnsOne() throws Exception {
        signIn("13800001051", "pw1051");
        StockSelectActivity picker = (StockSelectActivity) StartApp.open(new Intent(app(), StockSelectActivity.class));
        final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.listView)).getRefreshableView();
        waitFor("the stocks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        HSStockObject stock = (HSStockObject) shadowOf(picker).getResultIntent().getSerializableExtra("HSStockObject");
        assertNotNull(stock.getProdCode());
    }
}
