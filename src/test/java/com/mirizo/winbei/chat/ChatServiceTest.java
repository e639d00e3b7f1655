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

    static String config;

    @BeforeClass
    public static void startServer() throws Exception {
        config = ChatServer.start();
        ChatServer.register(config, "7");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ChatServer.stop(config);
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

        service.connect("7", ChatServer.PASSWORD);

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

        long before = System.currentTimeMillis();
        service.connect("7", "wrong");
        assertTrue(waitFor(() -> states.contains(-1)));
        long first = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - before;

        states.clear();
        before = System.currentTimeMillis();
        service.connect("7", "wrong");
        assertTrue(waitFor(() -> states.contains(-1)));
        long second = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - before;

        assertTrue("first retry " + first, first >= 5000 && first < 6000);
        assertTrue("second retry " + second, second >= 10000 && second < 11000);
        assertFalse(service.isConnected());
    }
}
