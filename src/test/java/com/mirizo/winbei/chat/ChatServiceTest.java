package com.mirizo.winbei.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The chat service logs the saved account in to the chat server (prosody), reports its states,
 * and after a failure schedules reconnects with a doubling delay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    public static final String PASSWORD = "YOUR_CHAT_PASSWORD";

    static String config;

    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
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

    public static void registerChatUser(String config, String user) throws Exception {
        run("prosodyctl", "--config", config, "register", user, "openfire.example", PASSWORD);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        config = startChatServer();
        registerChatUser(config, "7");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        stopChatServer(config);
    }

    static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void logsInAndStopsOnDestroy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.putString(app, "server", "openfire.example");
        ServiceController<ChatService> controller = Robolectric.buildService(ChatService.class).create();
        ChatService service = controller.get();
        List<Integer> states = new ArrayList<Integer>();
        service.setListener((status, reason) -> states.add(status));

        service.connect("7", PASSWORD);

        assertTrue(waitFor(service::isConnected));
        waitFor(() -> states.contains(0));
        assertEquals(List.of(1, 0), states);
        controller.destroy();
        assertFalse(service.isConnected());
    }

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

        assertRetryIn(5000, service, states, alarms);
        assertRetryIn(10000, service, states, alarms);
        assertFalse(service.isConnected());
    }

    /** A failed login sets the reconnect alarm this many milliseconds after the failure. */
    static void assertRetryIn(long delay, ChatService service, List<Integer> states,
            AlarmManager alarms) throws InterruptedException {
        states.clear();
        long before = System.currentTimeMillis();
        service.connect("7", "wrong");
        assertTrue(waitFor(() -> states.contains(-1)));
        long after = System.currentTimeMillis();
        long at = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;
        assertTrue("retry at +" + (at - before), at - after <= delay && delay <= at - before);
    }
}
