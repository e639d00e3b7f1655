/*
 * Tests a circle's member list and refusing an application under Robolectric against
 * StandInServer, using CircleFlowsTest's helpers. The first test lists two members and finds the
 * owner's row by name. It opens the user center from that row and feeds back its result, expecting
 * that member to turn followed. The second sends an application with a reason over the service,
 * and the owner refuses it through the reason screen. It then checks the order, the member list
 * and the applicant's message on fresh screens.
 */
package com.mirizo.winbei.view;

import static com.mirizo.winbei.view.CircleFlowsTest.app;
import static com.mirizo.winbei.view.CircleFlowsTest.circle;
import static com.mirizo.winbei.view.CircleFlowsTest.createCircle;
import static com.mirizo.winbei.view.CircleFlowsTest.phone;
import static com.mirizo.winbei.view.CircleFlowsTest.signIn;
import static com.mirizo.winbei.view.CircleFlowsTest.signUp;
import static com.mirizo.winbei.view.CircleFlowsTest.waitFor;
import static com.mirizo.winbei.view.CircleFlowsTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.object.CircleMembersObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.CircleOrdersObject;
import com.mirizo.winbei.object.MessageObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A circle's member list (and the user center's answer it takes back) and refusing an
 * application through the reason screen, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMembersTest {

    @BeforeClass
    public static void start() throws Exception {
        CircleFlowsTest.startServer();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void membersListShowsServerMembersAndTakesBackFollow() throws Exception {
        UserSimple owner = signUp(phone());
        CircleObject created = createCircle(circle(true, 0, 100));
        UserSimple joiner = signUp(phone());
        // The second user joins over the service, so the list has two members.
        MessagesTest.call(h -> new ArticleService(app()).joinCircle(created.getId(), h));

        CircleMembersActivity screen = Robolectric.buildActivity(CircleMembersActivity.class,
                with(CircleMembersActivity.class, created)).setup().get();
        assertTrue(waitFor(() -> screen.members.size() == 2));
        // Row order is not assumed; the owner's row is found by its name.
        int ownerRow = -1;
        for (int i = 0; i < 2; i++) {
            View row = screen.memberAdapter.getView(i, null, new FrameLayout(screen));
            String name = ((TextView) row.findViewById(R.id.member_name)).getText().toString();
            String role = ((TextView) row.findViewById(R.id.member_role)).getText().toString();
            if (name.equals(owner.getName())) {
                ownerRow = i;
                assertEquals("圈主", role);
            } else {
                assertEquals(joiner.getName(), name);
                // A plain member's role text is empty.
                assertEquals("", role);
            }
        }
        assertTrue(ownerRow >= 0);

        ListView list = screen.listView.getRefreshableView();
        // List positions count header views, so the row index is shifted by their number.
        list.performItemClick(null, ownerRow + list.getHeaderViewsCount(), 0);
        IntentForResult centreStart = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UserCenterActivity.class.getName(), centreStart.intent.getComponent().getClassName());
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                centreStart.intent).setup().get();
        // The title bar action is expected to leave a result intent, which is polled for below.
        centre.onTitleBarClick(1, 0);
        assertTrue(waitFor(() -> shadowOf(centre).getResultIntent() != null));

        // RESULT_OK is passed explicitly rather than the user center's own result code.
        shadowOf(screen).receiveResult(centreStart.intent, Activity.RESULT_OK,
                shadowOf(centre).getResultIntent());
        CircleMembersObject ownerMember = (CircleMembersObject) screen.members.get(ownerRow);
        // The list's member entry is updated in place, so the object taken before the update turns
        // followed.
        assertTrue(waitFor(() -> ownerMember.getMember().isFollowed()));
    }

    @Test
    public void ownerRefusesApplicationWithReason() throws Exception {
        String owner = phone();
        signUp(owner);
        CircleObject created = createCircle(circle(false, 0, 101));
        String applicant = phone();
        signUp(applicant);
        // The application carries its reason as JSON under the key "Reason"; the applicant later
        // reads the refusal text in a message.
        MessagesTest.call(h -> new ArticleService(app()).joinCircle(created.getId(), "{\"Reason\":\"想加入\"}", h));

        signIn(owner);
        // The owner opens the approvals straight from the circle rather than through messages.
        ApprovalMembersActivity approval = Robolectric.buildActivity(ApprovalMembersActivity.class,
                with(ApprovalMembersActivity.class, created)).setup().get();
        assertTrue(waitFor(() -> approval.orders.size() == 1));
        CircleOrdersObject order = (CircleOrdersObject) approval.orders.get(0);
        approval.adapter.getView(0, null, new FrameLayout(approval))
                .findViewById(R.id.order_refuse).performClick();
        // Refuse opens the reason screen for a result.
        IntentForResult reasonStart = shadowOf(approval).getNextStartedActivityForResult();
        assertEquals(ReasonJoinCircleActivity.class.getName(),
                reasonStart.intent.getComponent().getClassName());

        ReasonJoinCircleActivity reason = Robolectric.buildActivity(ReasonJoinCircleActivity.class,
                reasonStart.intent).setup().get();
        ((EditText) reason.findViewById(R.id.content)).setText("人数已满");
        // The title bar action sends the reason and finishes the screen.
        reason.onTitleBarClick(1, 0);
        assertTrue(waitFor(reason::isFinishing));
        shadowOf(approval).receiveResult(reasonStart.intent, shadowOf(reason).getResultCode(),
                shadowOf(reason).getResultIntent());
        // Checked right after the result is handed back, without waiting: the order object now has
        // type 101.
        assertEquals(101, order.getType());

        ApprovalMembersActivity again = Robolectric.buildActivity(ApprovalMembersActivity.class,
                with(ApprovalMembersActivity.class, created)).setup().get();
        assertTrue(waitFor(() -> again.orders.size() == 1));
        // A fresh approval screen shows status 101, so the refusal was stored on the server.
        assertEquals(101, ((CircleOrdersObject) again.orders.get(0)).getStatus());
        CircleMembersActivity members = Robolectric.buildActivity(CircleMembersActivity.class,
                with(CircleMembersActivity.class, created)).setup().get();
        // The refused applicant was not added, so only the owner is listed.
        assertTrue(waitFor(() -> members.members.size() == 1));

        signIn(applicant);
        MessagesActivity told = Robolectric.buildActivity(MessagesActivity.class,
                new Intent(app(), MessagesActivity.class).putExtra("type", 105)).setup().get();
        assertTrue(waitFor(() -> told.messageList.size() == 1));
        // The applicant's one message carries the owner's refusal text.
        assertEquals("人数已满", ((MessageObject) told.messageList.get(0)).getReason());
    }
}
