/*
 * Creates a circle with a summary on the StandInServer, then opens it in ChatRoomActivity with the
 * chat service bound. It then picks each target from the share dialog by its label. Weibo's posted
 * status is read back from the server, while mail and SMS are read as the next started activity
 * intents.
 */
package com.mirizo.winbei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat room's share sheet: Weibo gets the circle's summary and link, mail its name and
 * summary, SMS its link.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomShareTest {

    /**
     * Runs after each test, so the StandInServer started inside the test is always stopped.
     */
    @After
    public void stop() {
        StandInServer.stop();
    }

    /**
     * Searches depth-first for the first TextView whose text equals the label exactly, and gives
     * null if none matches.
     */
    static View labelled(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void share(ChatRoomActivity room, String target) {
        // The title-bar click opens the share sheet as a dialog, which the next line finds as the
        // latest dialog.
        room.onTitleBarClick(1, 1);
        // If no view carries the label, this throws before any share happens.
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target).performClick();
    }

    @Test
    public void theSheetHandsSummaryAndLinkToWeiboMailAndSms() throws Exception {
        CircleFlowsTest.startServer();
        CircleFlowsTest.signUp(CircleFlowsTest.phone());
        CircleObject created = CircleFlowsTest.circle(true, 0, 100);
        created.setSummary("talk about stocks");
        CircleObject circle = CircleFlowsTest.createCircle(created);
        ChatRoomTest.bindChatService(CircleFlowsTest.app());
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                CircleFlowsTest.with(ChatRoomActivity.class, circle)).setup().get();
        // The link is built from the created circle's id.
        String link = "http://www.circle-share.example/room/roominfo?uid=" + circle.getId();

        share(room, "微博");
        assertTrue(CircleFlowsTest.waitFor(() -> StandInServer.lastWeiboStatus() != null));
        // The Weibo status is the summary, a space, then the link.
        assertEquals("talk about stocks " + link, StandInServer.lastWeiboStatus());

        // Earlier recorded starts are cleared, so the next started activity is the mail intent.
        shadowOf(room).clearNextStartedActivities();
        share(room, "邮箱");
        Intent mail = shadowOf(room).getNextStartedActivity();
        assertEquals("mailto:", mail.getDataString());
        assertEquals(circle.getName(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("talk about stocks", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The mail intent was already taken off the queue, so the next started activity is the SMS
        // intent.
        share(room, "短信");
        Intent sms = shadowOf(room).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(link, sms.getStringExtra("sms_body"));
    }
}
