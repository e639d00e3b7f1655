/*
 * Runs ChatRoomActivity against a real XMPP chat server started once for the class, with users 7
 * and 8 registered. The activity is tested alongside a second member on a plain Smack connection,
 * whose room messages are collected into a queue. The first test checks text in both directions,
 * then the forbidspeak message that silences user 7. The second test adds the StandInServer,
 * creating users and a circle there. It covers the display of a stock tag, the image and voice
 * uploads, and reloading history on reopen. Each test binds a fresh ChatService before building
 * the activity and waits with waitFor, because room joins and messages arrive off the main thread.
 */
package com.mirizo.winbei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.chat.ChatServiceTest;
import com.mirizo.winbei.object.ChatRoomMessageObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.stubs.StandInServer;

import java.time.Duration;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Two members of a circle talk through the chat server (prosody): the app's user 7 in
 * ChatRoomActivity and user 8 on a plain XMPP connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    /**
     * The room the first test uses. The second test uses the jid of the circle it creates.
     */
    static final String JID = "room1@conference.openfire.example";
    /**
     * The value returned when the chat server starts. It is needed to register users, to stop the
     * server, and as the winbei.chat.config property.
     */
    static String config;

    @BeforeClass
    public static void startServers() throws Exception {
        config = ChatServiceTest.startChatServer();
        // Both chat accounts must exist before any test logs in as them.
        ChatServiceTest.registerChatUser(config, "7");
        ChatServiceTest.registerChatUser(config, "8");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        ChatServiceTest.stopChatServer(config);
    }

    /**
     * Waits up to 20 seconds. Each round idles the main looper by 50 ms so posted UI work runs,
     * checks the condition, then sleeps 50 ms of real time so network threads can progress. It
     * returns false on timeout, and callers wrap it in assertTrue.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Matches message content exactly. Items are cast to ChatRoomMessageObject.
     */
    public static boolean shows(ChatRoomActivity room, String text) {
        for (Object item : room.messages) {
            if (text.equals(((ChatRoomMessageObject) item).getContent())) return true;
        }
        return false;
    }

    static void bindChatService(Application app) {
        // Robolectric does not start services on bind. Instead, this service's binder is
        // registered for ChatService, so the activity's bindService connects to it. It must run
        // before the activity is built.
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatService.class), service.onBind(new Intent()));
    }

    /** Another member on a plain XMPP connection, joined to the room; what it hears goes to heard. */
    public static MultiUserChat otherMember(String uid, String jid, BlockingQueue<String> heard) throws Exception {
        // Logs in with the shared test password, without TLS, to the chat server's host on port
        // 5222.
        XMPPTCPConnection other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(uid, ChatServiceTest.PASSWORD).setServiceName("openfire.example")
                .setHost("openfire.example").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        other.connect();
        other.login();
        MultiUserChat room = MultiUserChatManager.getInstanceFor(other).getMultiUserChat(jid);
        // The listener is added before joining, so nothing said right after the join is missed.
        // Messages without a body are skipped.
        room.addMessageListener(m -> {
            if (m.getBody() != null) heard.add(m.getBody());
        });
        // The member's nickname in the room is its uid.
        room.join(uid);
        return room;
    }

    @Test
    public void membersExchangeTextAndForbidSpeakSilences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserSimple me = new UserSimple();
        me.setUid(7);
        me.setName("seven");
        me.setIsLogin(1);
        ((WeiquanApp) app).loadLoginUser(me);
        bindChatService(app);
        BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        // User 8 is already in the room when the activity joins.
        MultiUserChat otherRoom = otherMember("8", JID, heard);

        UserSimple owner = new UserSimple();
        owner.setUid(8);
        CircleObject circle = new CircleObject();
        circle.setId(1);
        circle.setJid(JID);
        circle.setName("room");
        circle.setCreateUser(owner);
        // The circle is owned by user 8, the other member, and is marked as already joined.
        circle.setIsJoined(true);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(
                ChatRoomActivity.class, new Intent(app, ChatRoomActivity.class)
                        .putExtra("CircleObject", circle)).setup();
        ChatRoomActivity room = controller.get();
        // The activity joins the room asynchronously, so the test waits until the join completes.
        assertTrue(waitFor(() -> room.multiUserChat != null && room.multiUserChat.isJoined()));

        ((EditText) room.findViewById(R.id.input)).setText("hello");
        room.findViewById(R.id.send).performClick();
        // poll gives null after 10 seconds, which fails the equality.
        assertEquals("hello", heard.poll(10, TimeUnit.SECONDS));
        assertTrue(shows(room, "hello"));

        otherRoom.sendMessage("hi seven");
        assertTrue(waitFor(() -> shows(room, "hi seven")));

        // This body names user 7, so the room shows the silenced label and disables the input.
        otherRoom.sendMessage("<forbidspeak>7</forbidspeak>");
        assertTrue(waitFor(() -> room.findViewById(R.id.silenced_label).getVisibility() == View.VISIBLE));
        assertFalse(room.findViewById(R.id.input).isEnabled());

        controller.pause().stop().destroy();
        // Destroying the activity leaves the room.
        assertFalse(room.multiUserChat.isJoined());
    }

    /** Members created on stubs/server get chat accounts; images and voice go up, their URLs through the room
     * and, once it is reopened, from its history. */
    @Test
    public void imageAndVoiceAreUploadedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The default locale is changed below, so it is saved here to restore in finally.
        Locale locale = Locale.getDefault();
        // The chat server config is set as a property before the StandInServer starts.
        System.setProperty("winbei.chat.config", config);
        CircleFlowsTest.startServer();
        try {
            // The first sign-up creates the circle and later talks on the plain connection as its
            // owner.
            UserSimple other = CircleFlowsTest.signUp(CircleFlowsTest.phone());
            CircleObject circle = CircleFlowsTest.createCircle(CircleFlowsTest.circle(false, 0, 100));
            // A second sign-up follows the circle's creation, so the room is opened by a member
            // other than the owner.
            CircleFlowsTest.signUp(CircleFlowsTest.phone());
            bindChatService(app);
            BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
            MultiUserChat otherRoom = otherMember(String.valueOf(other.getUid()), circle.getJid(), heard);
            Intent open = new Intent(app, ChatRoomActivity.class).putExtra("CircleObject", circle);
            ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, open).setup();
            ChatRoomActivity room = controller.get();
            assertTrue(waitFor(() -> room.multiUserChat != null && room.multiUserChat.isJoined()));

            // the owner's text: his name from the room's members, the stock tag shown as typed
            String text = "<stock code=\"600000.SS\">$浦发银行$</stock> 涨了";
            otherRoom.sendMessage(text);
            assertEquals(text, heard.poll(10, TimeUnit.SECONDS)); // the room echoes it to him too
            assertTrue(waitFor(() -> shows(room, text)));
            // The last message's row is built anew on each call, so every check sees the adapter's
            // current data.
            Supplier<View> row = () -> room.messageAdapter.getView(room.messages.size() - 1, null, new FrameLayout(room));
            // The sender's name may only appear once the room's members are known, so the test
            // waits for it.
            assertTrue(waitFor(() -> other.getName().equals(((TextView) row.get().findViewById(R.id.chat_name)).getText().toString())));
            // The stock tag is dropped from the shown text, and its $浦发银行$ label stays as typed.
            assertEquals("$浦发银行$ 涨了", ((TextView) row.get().findViewById(R.id.chat_content)).getText().toString());

            // A three-byte temporary file serves as the picked picture.
            File picture = File.createTempFile("pic", ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(new byte[] { 1, 2, 3 });
            }
            // a device whose numbers use a decimal comma still uploads
            Locale.setDefault(Locale.GERMANY);
            // The picture button starts a picker for a result. The test answers it with the file
            // path in the "SelectImages" list.
            room.findViewById(R.id.tv_picture).performClick();
            Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
            ArrayList<String> selected = new ArrayList<String>();
            selected.add(picture.getPath());
            shadowOf(room).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("SelectImages", selected));
            String image = heard.poll(10, TimeUnit.SECONDS);
            // The upload's URL reaches the room wrapped in an image tag, ending in
            // /Content/uploads/u followed by digits and .jpg.
            assertTrue(image, image.matches("<image>http://.*/Content/uploads/u\\d+\\.jpg</image>"));

            // With the input empty, send shows the record button instead of sending.
            room.findViewById(R.id.send).performClick();
            View record = room.findViewById(R.id.recordInput);
            assertEquals(View.VISIBLE, record.getVisibility());
            long down = SystemClock.uptimeMillis();
            record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // The button is held for 1.2 seconds of real time, which the message reports as
            // seconds="1".
            Thread.sleep(1200);
            record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, 1, 1, 0));
            String voice = heard.poll(10, TimeUnit.SECONDS);
            assertTrue(voice, voice.matches("<voice seconds=\"1\">http://.*\\.amr</voice>"));
            assertTrue(waitFor(() -> shows(room, voice)));

            controller.pause().stop().destroy();
            ChatRoomActivity reopened = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
            // A reopened room must list both media messages from its history.
            assertTrue(waitFor(() -> shows(reopened, image) && shows(reopened, voice)));
        } finally {
            // Runs even when an assert fails, so the locale, the property and the server never
            // leak into other tests.
            Locale.setDefault(locale);
            System.clearProperty("winbei.chat.config");
            StandInServer.stop();
        }
    }
}
