/*
 * Drives the circle tab against a running server through the app's own ArticleService. One user
 * creates a public, free circle, logs out, and a second user opens CircleFragment in a bare
 * FragmentActivity. The plaza must list that circle while "my circles" must not. After the second
 * user joins, a CIRCLE_UPDATE broadcast carrying the joined circle must add it to "my circles".
 * Session.waitFor polls until each asynchronous load has landed.
 */
package com.mirizo.winbei.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mirizo.winbei.R;
import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.blog.Session;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.util.JsonSerializer;
import com.mirizo.winbei.view.MessagesTest;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The circle tab against stubs/server: the plaza lists another user's public circle, and after
 * joining it the CIRCLE_UPDATE broadcast brings it into my circles.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    /**
     * Scans the list by exact name. Every element is cast to CircleObject, so the list must hold
     * only circles.
     */
    static boolean listed(ArrayList<Object> circles, String name) {
        for (Object c : circles)
            if (name.equals(((CircleObject) c).getName()))
                return true;
        return false;
    }

    /** Posts through the app's ArticleService and returns the reply's circle. */
    static CircleObject send(boolean create, int roomId, String json) throws Exception {
        // A create sends the given JSON, and a join sends only the room id. In both cases the
        // reply text comes back from MessagesTest.call and is parsed into a CircleObject.
        ArticleService service = new ArticleService(RuntimeEnvironment.getApplication());
        String reply = MessagesTest.call(handler -> {
            if (create)
                service.createCircle(json, handler);
            else
                service.joinCircle(roomId, handler);
        });
        return new ObjectMapper().readValue(reply, CircleObject.class);
    }

    @Test
    public void joinedCircleMovesIntoMyCircles() throws Exception {
        Session.login("圈主");
        CircleObject circle = new CircleObject();
        // The nanoTime suffix makes the name unique, so the checks cannot match a circle left from
        // an earlier run.
        circle.setName("价值投资圈" + System.nanoTime());
        circle.setIsPublic(true);
        circle.setPrice(0.0);
        circle.setApproveType(100);
        // The circle is created as the first user, who is then logged out, so it is someone else's
        // circle when the second user looks.
        CircleObject created = send(true, 0, JsonSerializer.toJacksonJson(circle));
        ((WeiquanApp) RuntimeEnvironment.getApplication()).logoutAll();
        Session.login("圈友");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CircleFragment()).commit();
        // Pending transactions are run so the child fragments can be looked up by id right away.
        activity.getSupportFragmentManager().executePendingTransactions();
        CirclePlazaFragment plaza = (CirclePlazaFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_circle_plaza);
        MyCircleFragment mine = (MyCircleFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_mycircle);
        // The wait also requires "my circles" to have stopped refreshing. This way the next
        // assertFalse reflects a finished load and not an empty list still loading.
        Session.waitFor(() -> listed(plaza.circles, created.getName())
                && !mine.listView.isRefreshing());
        assertFalse(listed(mine.circles, created.getName()));

        CircleObject joined = send(false, created.getId(), null);
        // The joined circle travels as the "CircleObject" extra, and MyCircleFragment is expected
        // to add it from the broadcast alone.
        activity.sendBroadcast(new Intent("com.mirizo.winbei.action.CIRCLE_UPDATE")
                .putExtra("CircleObject", joined));
        Session.waitFor(() -> listed(mine.circles, created.getName()));
        assertTrue(joined.getIsJoined());
    }
}
