/*
 * Tests ChatService under Robolectric against a real prosody server that a shell script starts
 * once for the class, with chat users "7" and "8" registered under one shared password. Tests put
 * the server, account and password into preferences, record the status codes the service reports
 * through its listener, and inspect the shadow AlarmManager to see when a reconnect is due. The
 * last test binds the service to the app, opens a circle's chat room, restarts prosody, fires the
 * reconnect alarm by hand, and checks that the room is joined again and that logging out stops the
 * service.
 */
package com.mirizo.winbei.chat;

import static com.mirizo.winbei.view.CircleFlowsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.view.BaseFragmentActivity;
import com.mirizo.winbei.view.ChatRoomActivity;
import com.mirizo.winbei.view.ChatRoomTest;
import com.mirizo.winbei.view.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smackx.muc.MultiUserChat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The chat service logs the saved account in to the chat server (prosody), reports its states,
 * and after a failure schedules reconnects with a doubling delay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    public static final String PASSWORD = "YOUR_CHAT_PASSWORD";

    /**
     * Path printed by the start script; stop, register and restart all need it.
     */
    static String config;

    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Errors are merged into output, which is read to the end before waiting, so the child
        // process cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        // A nonzero exit becomes an exception that carries the command and its output.
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", command) + ": " + out);
        return out;
    }

    /** Starts stubs/chat-server.sh (prosody on 127.0.0.1:5222) and returns its config path. */
    public static String startChatServer() throws Exception {
        return run("stubs/chat-server.sh", "start");
    }

    public static void stopChatServer(String config) throws Exception {
        run("stubs/chat-server.sh", "stop", config);
    }

    /** Stops the server's prosody and starts it again on the same config and data. */
    static void restartChatServer(String config) throws Exception {
        // Kills prosody by its pid file and waits up to about 5 s for it to exit. It then starts
        // prosody again in the background with the same config and polls up to about 10 s until
        // the pid file is non-empty and port 5222 accepts a connection. If the port never opens
        // the script exits 1, which run turns into an exception.
        run("bash", "-c", "cd $(dirname " + config + ") && P=$(cat process.pid) && kill $P"
                + " && for i in $(seq 50); do kill -0 $P 2>/dev/null || break; sleep 0.1; done"
                + " && (nohup prosody --config " + config + " -F > prosody.out 2>&1 & echo $! > process.pid)"
                + " && for i in $(seq 100); do [ -s prosody.pid ] && (exec 3<>/dev/tcp/127.0.0.1/5222)"
                + " 2>/dev/null && exit 0; sleep 0.1; done; exit 1");
    }

    public static void registerChatUser(String config, String user) throws Exception {
        run("prosodyctl", "--config", config, "register", user, "openfire.example", PASSWORD);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        config = startChatServer();
        // "7" matches the uid loaded in the reconnect test, and "8" acts as the second room
        // member.
        registerChatUser(config, "7");
        registerChatUser(config, "8");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        stopChatServer(config);
    }

    @Test
    public void logsInAndStopsOnDestroy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putString(app, "server", "openfire.example");
        ServiceController<ChatService> controller = Robolectric.buildService(ChatService.class).create();
        ChatService service = controller.get();
        List<Integer> states = new ArrayList<Integer>();
        // The list keeps statuses in arrival order, so the assertion below also checks their
        // order.
        service.setListener((status, reason) -> states.add(status));

        service.connect("7", PASSWORD);

        assertTrue(waitFor(service::isConnected));
        waitFor(() -> states.contains(0));
        // A good login reports exactly two statuses, 1 and then 0.
        assertEquals(List.of(1, 0), states);
        controller.destroy();
        assertFalse(service.isConnected());
    }

    /**
     * The account and password in preferences are wrong, so every login fails and a new reconnect
     * alarm is set each time.
     */
    @Test
    public void failedLoginRetriesAfterFiveThenTenSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putString(app, "server", "openfire.example");
        PreferenceUtil.putString(app, "account", "7");
        PreferenceUtil.putString(app, "password", "wrong");
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        List<Integer> states = new ArrayList<Integer>();
        service.setListener((status, reason) -> states.add(status));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // The delay doubles between attempts: 5000 ms after the first failure, then 10000 ms.
        assertRetryIn(5000, service, states, alarms);
        assertRetryIn(10000, service, states, alarms);
        assertFalse(service.isConnected());
    }

    /** A failed login sets the reconnect alarm this many milliseconds after the failure. */
    static void assertRetryIn(long delay, ChatService service, List<Integer> states,
            AlarmManager alarms) throws InterruptedException {
        // Clearing makes contains(-1) refer only to this attempt.
        states.clear();
        long before = System.currentTimeMillis();
        service.connect("7", "wrong");
        assertTrue(waitFor(() -> states.contains(-1)));
        long after = System.currentTimeMillis();
        long at = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        // The alarm must fall between before+delay and after+delay; with before 1000, after 1200
        // and delay 5000 it must be in 6000 to 6200.
        assertTrue("retry at +" + (at - before), at - after <= delay && delay <= at - before);
    }

    /**
     * The chat server restarts under a user in a circle's room: the service reconnects and the room
     * is joined again; logging out stops the service.
     */
    @Test
    public void reconnectsAfterDropAndJoinsTheRoomAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static list is cleared so activities from earlier tests leave no resume listeners
        // behind.
        BaseFragmentActivity.resumeListeners.clear();
        UserSimple me = new UserSimple();
        me.setUid(7);
        me.setIsLogin(1);
        ((WeiquanApp) app).loadLoginUser(me);
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
        // Binding to ChatService hands back this controller's binder, so the room talks to the
        // service the test owns.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatService.class), service.get().onBind(new Intent()));
        CircleObject circle = new CircleObject();
        circle.setId(1);
        circle.setJid("room1@conference.openfire.example");
        circle.setName("room");
        circle.setCreateUser(me);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class,
                new Intent(app, ChatRoomActivity.class).putExtra("CircleObject", circle)).setup();
        ChatRoomActivity room = controller.get();
        MultiUserChat other = ChatRoomTest.otherMember("8", circle.getJid(), new LinkedBlockingQueue<String>());
        assertTrue(waitFor(() -> other.getOccupants().contains(circle.getJid() + "/7")));

        // Restarting drops the service's connection, and the service answers by setting a
        // reconnect alarm.
        restartChatServer(config);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null));
        // The second member rejoins before the alarm fires, because its old connection did not
        // survive the restart.
        MultiUserChat again = ChatRoomTest.otherMember("8", circle.getJid(), new LinkedBlockingQueue<String>());
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(waitFor(() -> again.getOccupants().contains(circle.getJid() + "/7")));
        again.sendMessage("back again");
        assertTrue(waitFor(() -> ChatRoomTest.shows(room, "back again")));
        // Losing focus is delivered before teardown; once the room is destroyed, no service
        // connection may still be bound.
        room.onWindowFocusChanged(false); // as the platform does on leaving the screen
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logout asks for confirmation; accepting it and idling the looper should stop
        // ChatService.
        settings.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }
}
