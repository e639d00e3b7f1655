package com.mirizo.winbei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mirizo.winbei.R;
import com.mirizo.winbei.core.ArticleService;
import com.mirizo.winbei.core.FollowRequests;
import com.mirizo.winbei.object.ArticleObject;
import com.mirizo.winbei.object.CircleObject;
import com.mirizo.winbei.object.UserSimple;
import com.mirizo.winbei.stubs.StandInServer;

import cz.msebera.android.httpclient.Header;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A second user comments on the first one's article with an @ of him, follows them and joins
 * their public circle; the first one's message lists show each (the @ too) and route it: the
 * comment to the article, the fan to their profile (with a follow button that follows back), the
 * circle note to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Runs after every test, so the server that startServer launched inside the test does not
     * outlive it.
     */
    @After
    public void stop() {
        StandInServer.stop();
    }

    /** Runs one set-up call, waits for the server's answer, checks that it succeeded and returns its body. */
    public static String call(java.util.function.Consumer<TextHttpResponseHandler> request) throws Exception {
        // Slot 0 holds the outcome ("ok", or "failed: " plus the body) and slot 1 holds the body;
        // the array lets the anonymous handler write values that the enclosing method reads.
        final String[] reply = new String[2];
        request.accept(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String body) {
                // The body is stored before the outcome, because waitFor below only watches slot 0
                // and the body must already be there once that slot is set.
                reply[1] = body;
                reply[0] = "ok";
            }

            @Override
            public void onFailure(int status, Header[] headers, String body, Throwable e) {
                // Keeping the server's body in the outcome makes a failed set-up call show its
                // reason in the assertEquals message.
                reply[0] = "failed: " + body;
            }
        });
        // Fails the test if no answer arrives within waitFor's limit, instead of hanging.
        assertTrue(CircleFlowsTest.waitFor(() -> reply[0] != null));
        assertEquals("ok", reply[0]);
        return reply[1];
    }

    /**
     * Opens the list for one message type through the "type" extra and waits until exactly one
     * message has loaded. So each type the test opens must have exactly one message waiting; with
     * more, the wait would never be met.
     */
    static MessagesActivity list(int type) throws Exception {
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        assertTrue(CircleFlowsTest.waitFor(() -> messages.messageList.size() == 1));
        return messages;
    }

    /**
     * The list sits in a pull-to-refresh wrapper whose adapter is wrapped in a
     * HeaderViewListAdapter, so the message adapter is unwrapped and asked for a fresh view of
     * message 0. Each call builds a new row, which is how a later call sees data that changed
     * after a click.
     */
    static View row(MessagesActivity messages) {
        return ((HeaderViewListAdapter) messages.listView.getRefreshableView().getAdapter())
                .getWrappedAdapter().getView(0, null, new FrameLayout(messages));
    }

    /**
     * Each call consumes one recorded launch, so clicks and started calls must pair up one for one
     * and in the same order.
     */
    static Intent started(MessagesActivity messages, Class<?> screen) {
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachTypeListsAndRoutesAndAFanIsFollowedBack() throws Exception {
        CircleFlowsTest.startServer();
        String ownerPhone = CircleFlowsTest.phone();
        UserSimple owner = CircleFlowsTest.signUp(ownerPhone);
        WriteArticleActivity write = Robolectric.buildActivity(WriteArticleActivity.class).setup().get();
        ((EditText) write.findViewById(R.id.content)).setText("<stock code=\"600000.SS\">$浦发银行$</stock> my article");
        // Presses the first title-bar button, which submits the article; the screen finishes once
        // the article is stored and returns the ArticleObject whose id the routes below are
        // checked against.
        write.onTitleBarClick(1, 0);
        assertTrue(CircleFlowsTest.waitFor(write::isFinishing));
        ArticleObject article = (ArticleObject) shadowOf(write).getResultIntent()
                .getSerializableExtra("ArticleObject");
        CircleObject circle = CircleFlowsTest.createCircle(CircleFlowsTest.circle(true, 0, 100));

        UserSimple fan = CircleFlowsTest.signUp(CircleFlowsTest.phone());
        ArticleService service = new ArticleService(CircleFlowsTest.app());
        // The at tag's quotes are escaped twice, once for Java and once for the JSON string, so
        // the server receives a plain quoted uid inside Content.
        call(h -> service.commentArticle(article.getId(),
                "{\"Content\":\"<at uid=\\\"" + owner.getUid() + "\\\">@owner</at> nice\"}", h));
        call(h -> service.follow(FollowRequests.buildFollowJson(owner.getUid()), h));
        call(h -> service.joinCircle(circle.getId(), h));
        // Up to here the fan is the signed-in user, so the comment, follow and join were made as
        // the fan; the lists below are read as the owner.
        CircleFlowsTest.signIn(ownerPhone);

        MessagesActivity comments = list(101);
        assertTrue(((TextView) row(comments).findViewById(R.id.message_time)).getText().toString()
                .matches(CircleFlowsTest.TIME));
        // The row shows the commented article's text with the stock tag reduced to its label, not
        // the comment's own text.
        TextView content = (TextView) row(comments).findViewById(R.id.message_content);
        assertEquals("$浦发银行$ my article", content.getText().toString());
        content.performClick();
        assertEquals(article.getId(), started(comments, ArticleDetailActivity.class).getIntExtra("articleId", 0));
        // A fresh row is built for this click; the user area routes to the commenter's profile by
        // uid.
        row(comments).findViewById(R.id.message_user).performClick();
        assertEquals(fan.getUid(), started(comments, UserCenterActivity.class).getIntExtra("userId", 0));
        // Position 1, not 0, because the list header takes position 0 in the ListView, which makes
        // position 1 the first message.
        comments.onItemClick(null, null, 1, 0);
        assertEquals(article.getId(), started(comments, ArticleDetailActivity.class).getIntExtra("articleId", 0));

        // The @ mention list is only checked to load its one message.
        list(106);

        MessagesActivity fans = list(103);
        fans.onItemClick(null, null, 1, 0);
        // Fans route with the whole UserSimple rather than a bare id, unlike the comment list.
        UserSimple shown = (UserSimple) started(fans, UserCenterActivity.class).getSerializableExtra("UserSimple");
        assertEquals(fan.getUid(), shown.getUid());
        Button follow = (Button) row(fans).findViewById(R.id.message_follow);
        assertEquals("关注", follow.getText().toString());
        // Following back is an async request, so the label is re-read from freshly built rows
        // until it turns into the unfollow label.
        follow.performClick();
        assertTrue(CircleFlowsTest.waitFor(() -> "取消关注".equals(((Button) row(fans)
                .findViewById(R.id.message_follow)).getText().toString())));

        // The circle-join note routes to the chat room and carries the circle object itself.
        MessagesActivity notes = list(105);
        notes.onItemClick(null, null, 1, 0);
        CircleObject room = (CircleObject) started(notes, ChatRoomActivity.class).getSerializableExtra("CircleObject");
        assertEquals(circle.getId(), room.getId());
    }
}
