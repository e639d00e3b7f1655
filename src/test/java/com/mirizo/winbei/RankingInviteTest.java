/*
 * Exercises three list screens against a StandInServer: the user ranking with the certified-user
 * list, my invited friends, and the rewards of one invited user. Users are created through the
 * app's own API: SocialTest.signIn for the signed-in user and registerCertified for type 5
 * accounts. The lists are polled with SocialTest.waitFor until the server's replies are bound.
 * Position 0 and the last row of each list are skipped, so data items are read from position 1.
 */
package com.mirizo.winbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirizo.winbei.fragment.MyInviteFragment;
import com.mirizo.winbei.object.RegUserInput;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.mirizo.winbei.view.CertifiedUsersActivity;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.view.MyInviteDetailFragmentActivity;
import com.mirizo.winbei.view.MyInviteFragmentActivity;
import com.mirizo.winbei.view.RankingUserActivity;
import com.mirizo.winbei.view.UserProfileInfoActivity;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The user rankings, the certified users and an invited user's rewards. */
@RunWith(RobolectricTestRunner.class)
public class RankingInviteTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(2100);
    }

    static WeiquanApp app() {
        // Reuses SocialTest's cast of the Robolectric application, so both classes reach the same
        // app within a test.
        return SocialTest.app();
    }

    /** Registers a certified user (type 5) through the app's registration call. */
    static UserSimple registerCertified(String phone) throws Exception {
        // The code the server records for this phone is read back with lastCode, so this send must
        // come first.
        app().getSmsApi().sendVerificationCode(phone, 0);
        // Name and password come from the phone's last four digits: 13800008503 gives winbei8503
        // and pw8503. The anonymous subclass's initializer sets mUserType before the input is
        // sent.
        RegUserInput input = new RegUserInput("winbei" + phone.substring(7), phone, StandInServer.lastCode(phone)) {
            {
                mUserType = 5;
            }
        };
        input.setPasswordRaw("pw" + phone.substring(7));
        // The reply's toString is parsed as JSON by Jackson into a UserSimple.
        return new ObjectMapper().readValue(app().getUserApi().register(input).toString(), UserSimple.class);
    }

    @Test
    public void newestRankingAndCertifiedListShowTheirUsersAndFollowFromARow() throws Exception {
        UserSimple me = SocialTest.signIn("13800008501", "pw8501");
        UserSimple plain = StartTest.register("13800008502", "pw8502");
        UserSimple certified = registerCertified("13800008503");

        // "Type" 1 (last week) asks for orderby 3: the newest users first
        RankingUserActivity ranking = (RankingUserActivity) StartApp.open(
                new Intent(app(), RankingUserActivity.class).putExtra("Type", 1));
        final ListView list = (ListView) ranking.findViewById(R.id.listView);
        // More than 4 rows leaves room for position 0, the three users read below and the last
        // row.
        SocialTest.waitFor("the users", () -> list.getAdapter().getCount() > 4);
        // The users were registered as me, plain, certified, so newest-first puts certified at
        // position 1 and me at position 3.
        int[] newest = { certified.getUid(), plain.getUid(), me.getUid() };
        for (int i = 0; i < 3; i++)
            assertEquals(newest[i], ((UserSimple) list.getItemAtPosition(i + 1)).getUid());
        // Position 2 holds the plain user, so the profile must open with that user's uid.
        list.performItemClick(null, 2, 2);
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(plain.getUid(), ((UserSimple) profile.getSerializableExtra("UserSimple")).getUid());

        // the certified list asks for usertype 5 only; its row button follows
        CertifiedUsersActivity list5 = (CertifiedUsersActivity) StartApp.open(
                new Intent(app(), CertifiedUsersActivity.class));
        // PullToRefreshListView wraps the ListView that holds the adapter, hence
        // getRefreshableView.
        final ListView users = ((PullToRefreshListView) list5.findViewById(R.id.listView)).getRefreshableView();
        SocialTest.waitFor("the certified users", () -> users.getAdapter().getCount() > 2);
        int row = -1;
        // Skips position 0 and the last row. Every user in between must be type 5, and the loop
        // records the certified user's row.
        for (int i = 1; i < users.getAdapter().getCount() - 1; i++) {
            UserSimple user = (UserSimple) users.getItemAtPosition(i);
            assertEquals(5, user.getUserType());
            if (user.getUid() == certified.getUid())
                row = i;
        }
        assertTrue(row > 0);
        // row builds a fresh view from the adapter, so the button's text and click handler reflect
        // the adapter's current data.
        Button follow = (Button) SocialTest.row(users, row).findViewById(R.id.follow_button);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // A copy of row, because the lambda needs an effectively final variable.
        final int at = row;
        SocialTest.waitFor("the follow", () -> "取消关注".equals(((Button) SocialTest.row(users, at)
                .findViewById(R.id.follow_button)).getText().toString()));
        // The server's friend list for me must begin with the certified user, which proves the
        // click reached the server.
        assertEquals(certified.getUid(),
                ((UserSimple) app().getFriendApi().getFriends(me.getUid(), 0, 1, 20).get(0)).getUid());
    }

    @Test
    public void myInvitesListTheFriendWhoSignedUpWithMyCode() throws Exception {
        UserSimple me = SocialTest.signIn("13800008511", "pw8511");
        // the friend signs up on the invite site, which sends my code with the sign-up
        app().getSmsApi().sendVerificationCode("13800008512", 0);
        // The friend is registered through a plain map rather than through RegUserInput, so an
        // extra InvitationCode key can be added.
        RegUserInput input = new RegUserInput("winbei8512", "13800008512", StandInServer.lastCode("13800008512"));
        input.setPasswordRaw("pw8512");
        // Reading Jackson's JSON of the input back as a map keeps the field names the app sends.
        Map<String, Object> signUp = new ObjectMapper().readValue(JsonSerializer.toJacksonJson(input), Map.class);
        signUp.put("InvitationCode", me.getInvitationCode());
        app().getUserApi().register(signUp);

        MyInviteFragmentActivity invites = (MyInviteFragmentActivity) StartApp.open(
                new Intent(app(), MyInviteFragmentActivity.class));
        // Tapping tab_right in the action bar's custom view comes before the invite fragment is
        // looked up.
        invites.getActionBar().getCustomView().findViewById(R.id.tab_right).performClick();
        MyInviteFragment mine = (MyInviteFragment) invites.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_my_invite);
        final ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
        // Checking the item type at position 1 waits for a real user row, whatever else the list
        // shows meanwhile.
        SocialTest.waitFor("my invites", () -> list.getItemAtPosition(1) instanceof UserSimple);
        assertEquals("winbei8512", ((TextView) SocialTest.row(list, 1).findViewById(R.id.userName)).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyInviteDetailFragmentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole invited user through the UserSimple extra.
        assertEquals("winbei8512", ((UserSimple) detail.getSerializableExtra("UserSimple")).getName());
    }

    @Test
    public void inviteDetailListsTheRewardsOfTheInvitedUser() throws Exception {
        // a row of my invites, as the server sends the invited user
        UserSimple invited = new ObjectMapper().readValue("{\"Id\":7,\"Name\":\"小张\",\"InviByAwards\":["
                + "{\"Money\":5.0,\"Time\":\"2015-03-07\",\"Type\":1},"
                + "{\"Money\":2.5,\"Time\":\"2015-03-09\",\"Type\":2}]}", UserSimple.class);
        // setup() runs the activity through create, start and resume, so the list is bound from
        // the intent's user by the next line.
        MyInviteDetailFragmentActivity detail = Robolectric.buildActivity(MyInviteDetailFragmentActivity.class,
                new Intent(app(), MyInviteDetailFragmentActivity.class).putExtra("UserSimple", invited)).setup().get();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView();
        // The two rewards plus the first and last rows give 4.
        assertEquals(4, list.getAdapter().getCount());
        View second = SocialTest.row(list, 2);
        // Position 2 is the second reward, so its 2.5 amount appears after the label and its time
        // appears in text2.
        assertEquals("奖励 2.5", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2015-03-09", ((TextView) second.findViewById(android.R.id.text2)).getText().toString());
    }
}
