/*
 * Exercises the circle info screen under Robolectric against StandInServer, reusing
 * CircleFlowsTest's helpers for users, circles and waiting. open gives the screen a copy whose
 * member count is zero and waits until the screen's own reload replaces it, so the checks see
 * server data. updates counts the app's circle-update broadcasts, so a test can tell that an edit
 * sent one. answer plays out a screen that a click started for a result and feeds that result back
 * to the caller; it can be nested when one such screen starts another.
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
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;
import com.winbei.switchbutton.SwitchButton;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The circle info screen against stubs/server: its age, the creator's edits (summary through the
 * text editor, the push switch, the upgrade to a paid circle with its price), a member's push
 * switch and his exit.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleInfoTest {

    @BeforeClass
    public static void start() throws Exception {
        // Shares the retrying server start, since several test classes use the same port.
        CircleFlowsTest.startServer();
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    /** Opens the info screen on a stale copy and waits for its refresh from the server. */
    static CircleInfoActivity open(CircleObject circle) throws Exception {
        // A zero count makes the reload visible: any count above zero shows that the screen's
        // refresh has landed.
        circle.setMemberCount(0);
        CircleInfoActivity info = Robolectric.buildActivity(CircleInfoActivity.class,
                with(CircleInfoActivity.class, circle)).setup().get();
        assertTrue(waitFor(() -> info.circle.getMemberCount() > 0));
        return info;
    }

    static int updates() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Counts every circle-update broadcast the app has sent so far, whatever else was
        // broadcast.
        return (int) sent.stream()
                .filter(i -> "com.mirizo.winbei.action.CIRCLE_UPDATE".equals(i.getAction())).count();
    }

    /** Runs the screen a click started for a result and hands its result back. */
    static <T extends Activity> T answer(Activity caller, Class<T> screen, java.util.function.Consumer<T> fill) {
        // Takes the next start-for-result and fails if the click opened a different screen.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        // fill must finish the screen itself; the next line asserts that it did.
        fill.accept(opened);
        assertTrue(opened.isFinishing());
        // Hands the screen's own result code and data to the caller, as onActivityResult would
        // receive them.
        shadowOf(caller).receiveResult(started.intent, shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
        return opened;
    }

    @Test
    public void creatorEditsSummaryPushAndUpgradesToPaid() throws Exception {
        String phone = phone();
        UserSimple owner = signUp(phone);
        // The title is needed for the later upgrade through the create screen, which refuses users
        // without one; signIn reloads the user with it.
        StandInServer.grantTitle(owner.getUid(), "认证分析师");
        signIn(phone);
        CircleInfoActivity info = open(createCircle(circle(false, 0, 100)));
        assertEquals("圈主 " + owner.getName(), ((TextView) info.findViewById(R.id.tv_circle_master)).getText().toString());
        // The circle was just created, so its age reads 0 days.
        assertEquals("圈龄 0天", ((TextView) info.findViewById(R.id.tv_circle_age)).getText().toString());

        info.findViewById(R.id.summary_view).performClick();
        // Counted before the editor answers, so the wait below sees the broadcast caused by the
        // summary save.
        int sent = updates();
        answer(info, TextEditorActivity.class, editor -> {
            editor.contentInput.setText("新的简介");
            // The title bar action saves the text and finishes the editor.
            editor.onTitleBarClick(1, 0);
        });
        assertTrue(waitFor(() -> updates() > sent));

        SwitchButton push = (SwitchButton) info.findViewById(R.id.circle_troublefree_switch);
        CircleObject before = info.circle;
        push.performClick();
        // Computed after the click from the new switch state: checked gives 200, unchecked 201.
        int expected = push.isChecked() ? 200 : 201;
        // Waits for the screen to swap in a new circle object before its fields are checked.
        assertTrue(waitFor(() -> info.circle != before));
        assertEquals(expected, info.circle.getPushSwitch());
        // The summary edit survived the reload that came with the switch change.
        assertEquals("新的简介", info.circle.getSummary());

        // For the creator, this button opens the create screen as an upgrade.
        info.findViewById(R.id.exitCircle).performClick();
        CreateCircleActivity[] upgrade = new CreateCircleActivity[1];
        answer(info, CreateCircleActivity.class, create -> {
            upgrade[0] = create;
            create.findViewById(R.id.circle_price_view).performClick();
            answer(create, CirclePriceActivity.class, price -> {
                EditText input = (EditText) price.findViewById(R.id.et_price);
                shadowOf(price).setCurrentFocus(input);
                input.setText("50");
                shadowOf(price).clickMenuItem(0);
            });
            create.findViewById(R.id.circle_create).performClick();
            // waitFor throws the checked InterruptedException, which a Consumer cannot, so it is
            // wrapped.
            try {
                assertTrue(waitFor(create::isFinishing));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Once the upgrade result is back, the info screen finishes and passes on the saved
        // circle.
        assertTrue(info.isFinishing());
        CircleObject saved = (CircleObject) shadowOf(info).getResultIntent()
                .getSerializableExtra("CircleObject");
        // The price set inside the nested screen (50) reached the saved circle.
        assertEquals(50, saved.getPrice(), 0);
        assertEquals("新的简介", saved.getSummary());
    }

    @Test
    public void memberExitsAfterConfirming() throws Exception {
        signUp(phone());
        CircleObject created = createCircle(circle(true, 0, 100));
        signUp(phone());
        // Joins over the service directly, so the screen opens with the second user already a
        // member.
        MessagesTest.call(h -> new ArticleService(app()).joinCircle(created.getId(), h));
        CircleInfoActivity info = open(created);
        assertTrue(info.circle.getIsJoined());
        CircleObject before = info.circle;
        SwitchButton push = (SwitchButton) info.findViewById(R.id.circle_troublefree_switch);
        push.performClick();
        int expected = push.isChecked() ? 200 : 201;
        assertTrue(waitFor(() -> info.circle != before && info.circle.getPushSwitch() == expected));
        // Counted after the switch change, so only the exit's broadcast is compared below.
        int sent = updates();

        info.findViewById(R.id.exitCircle).performClick();
        // The exit asks first; pressing the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(info::isFinishing));
        // The exit sends exactly one more update broadcast.
        assertEquals(sent + 1, updates());
        CircleMembersActivity members = Robolectric.buildActivity(CircleMembersActivity.class,
                with(CircleMembersActivity.class, created)).setup().get();
        // Only the creator remains in the member list.
        assertTrue(waitFor(() -> members.members.size() == 1));
    }
}
