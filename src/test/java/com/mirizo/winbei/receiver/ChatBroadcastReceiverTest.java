/*
 * Sends system broadcasts straight to ChatBroadcastReceiver and reads the service starts and stops
 * that Robolectric records. A listener added to the static ChatBroadcastReceiver.listeners list
 * counts the connectivity callbacks it receives.
 */
package com.mirizo.winbei.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirizo.winbei.service.ChatService;
import com.mirizo.winbei.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Boot starts the chat service only for a saved login; shutdown stops it; a network change is
 * handed to the listening service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBroadcastReceiverTest {

    @Test
    public void bootShutdownAndNetworkChange() {
        Application app = RuntimeEnvironment.getApplication();
        ChatBroadcastReceiver receiver = new ChatBroadcastReceiver();

        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With no saved "password" preference, boot starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // A stored "password" preference is what this receiver takes as a saved login.
        PreferenceUtil.putString(app, "password", "YOUR_CHAT_PASSWORD");
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        // ChatService is started with the app's own BOOT_COMPLETED action, not the system's.
        assertEquals("com.mirizo.winbei.action.BOOT_COMPLETED", started.getAction());

        receiver.onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals(ChatService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A one-element array lets the lambda increment a count that the test can read.
        int[] changes = new int[1];
        ChatConnectionListener listener = () -> changes[0]++;
        ChatBroadcastReceiver.listeners.add(listener);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The listener list is static, so the listener is removed at once to keep it out of later
        // tests.
        ChatBroadcastReceiver.listeners.remove(listener);
        assertEquals(1, changes[0]);
    }
}
