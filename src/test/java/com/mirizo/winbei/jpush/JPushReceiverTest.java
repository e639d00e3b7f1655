/*
 * Feeds push broadcasts straight into JPushReceiver.onReceive. A registration broadcast stores its
 * id in preferences. With a logged-in user and MainActivity not in the foreground, custom messages
 * become notifications. An article message posts under the hash of its message id, while messages
 * for one room share the room id, so later ones replace earlier ones and the text shows the count.
 * A message whose PushEnv is not release posts nothing.
 */
package com.mirizo.winbei.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.util.PreferenceUtil;
import com.mirizo.winbei.view.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push broadcasts: the registration id is kept; a custom message in the background builds the
 * article or room notification that opens MainActivity with the code's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    /**
     * The title and message text are fixed. Only the message id and the extra JSON vary between
     * calls.
     */
    static Intent custom(String msgId, String extra) {
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "标题")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "内容")
                .putExtra(JPushInterface.EXTRA_MSG_ID, msgId)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /**
     * Reads back the intent wrapped in the notification's PendingIntent, which is what tapping it
     * would start.
     */
    static Intent opened(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void registrationIdAndNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver only notifies while MainActivity is not in the foreground, and the flag is
        // static, so it is reset first.
        MainActivity.isForeground = false; // an earlier test may have left the main tabs resumed
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        // The registration id is kept under "jpush_registration_id".
        assertEquals("reg-1", PreferenceUtil.getString(app, "jpush_registration_id", ""));

        UserSimple me = new UserSimple();
        me.setUid(7);
        me.setName("seven");
        me.setIsLogin(1);
        ((WeiquanApp) app).loadLoginUser(me);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new JPushReceiver().onReceive(app, custom("1001",
                "{\"SubType\":120,\"ArticleId\":42,\"PushEnv\":\"release\"}"));
        new JPushReceiver().onReceive(app, custom("1002",
                "{\"SubType\":100,\"RoomId\":5,\"PushEnv\":\"release\"}"));
        new JPushReceiver().onReceive(app, custom("1003",
                "{\"SubType\":100,\"RoomId\":5,\"PushEnv\":\"release\"}"));
        // not the release environment: no notification
        new JPushReceiver().onReceive(app, custom("1004",
                "{\"SubType\":100,\"RoomId\":6,\"PushEnv\":\"debug\"}"));

        // An article notification is posted under "1001".hashCode(), the hash of its message id.
        Notification article = shadowOf(nm).getNotification("1001".hashCode());
        assertNotNull(article);
        assertEquals(MainActivity.class.getName(), opened(article).getComponent().getClassName());
        assertEquals(42, opened(article).getIntExtra("articleId", 0));
        // The article and room notifications must carry separate PendingIntents, so their extras
        // cannot overwrite each other.
        assertTrue(article.contentIntent != shadowOf(nm).getNotification(5).contentIntent);

        // Messages 1002 and 1003 both name room 5, so they share notification id 5. The second
        // replaces the first, and its text becomes "[2条]" followed by the message.
        Notification room = shadowOf(nm).getNotification(5);
        assertEquals(5, opened(room).getIntExtra("roomId", 0));
        assertEquals(1, opened(room).getIntExtra("current_page", 0));
        assertEquals("[2条]内容", shadowOf(room).getContentText().toString());
        // Only two notifications exist: the article one and room 5. The debug message for room 6
        // posted none.
        assertEquals(2, shadowOf(nm).size());
        assertEquals(0, JPushReceiver.roomMessageCounts.get(0));
    }
}
