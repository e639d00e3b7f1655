/*
 * Exercises three article-screen rules under Robolectric, each test building its own view,
 * activity or fragment with no state shared between them. The first turns AdManager's @user and
 * stock markup into the sent form and checks that SpanTextView shows it exactly as typed, with one
 * click span per markup. The second drives WriteArticleActivity's picture button against the
 * gallery's replies until the three-image limit is used up. The third checks that a timeline page
 * opened with no logged-in user shows a login prompt that opens LoginActivity.
 */
package com.mirizo.winbei.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mirizo.winbei.R;
import com.mirizo.winbei.fragment.DynamicPageFragment;
import com.mirizo.winbei.listener.OnTextClickListener;
import com.mirizo.winbei.util.AdManager;
import com.mirizo.winbei.view.GalleryFragmentActivity;
import com.mirizo.winbei.view.LoginActivity;
import com.mirizo.winbei.view.WriteArticleActivity;
import com.mirizo.winbei.widget.SpanTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Rules of the article screens: the @user and stock markup, the image limit of a post and the
 * guest prompt of a timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

    @Test
    public void markupSentForAPickedUserAndStockIsShownAsTypedAndClickable() {
        AdManager ads = AdManager.getInstance();
        String typed = "hi " + ads.formatAtUser("bob") + "buy " + ads.formatStock("浦发银行", "600000.SS");
        // The name "bob" maps to uid 5, and that uid must come back through onUserClick, so it has
        // to travel inside the sent string.
        LinkedHashMap<String, Integer> users = new LinkedHashMap<String, Integer>();
        users.put("bob", 5);
        LinkedHashMap<String, String> stocks = new LinkedHashMap<String, String>();
        stocks.put("浦发银行", "600000.SS");
        String sent = ads.replaceStocks(ads.replaceAtUsers(typed, users).toString(), stocks).toString();

        SpanTextView view = new SpanTextView(RuntimeEnvironment.getApplication());
        // One-element arrays let the anonymous listener write its results back, since a captured
        // local must be effectively final.
        final int[] clickedUser = { 0 };
        final String[] clickedStock = { null };
        view.setOnTextClickListener(new OnTextClickListener() {
            @Override
            public void onUserClick(int uid) {
                clickedUser[0] = uid;
            }

            @Override
            public void onStockClick(String code) {
                clickedStock[0] = code;
            }
        });
        view.setText(sent);
        assertEquals(typed, view.getText().toString());
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(),
                ClickableSpan.class);
        assertEquals(2, spans.length);
        // Both spans are clicked and each writes its own slot, so the two asserts hold whichever
        // order getSpans returns them in.
        spans[0].onClick(view);
        spans[1].onClick(view);
        assertEquals(5, clickedUser[0]);
        assertEquals("600000.SS", clickedStock[0]);
    }

    @Test
    public void aPostTakesAtMostThreeImages() {
        // setup() runs the activity through create, start and resume, so the picture button's
        // click listener is in place.
        WriteArticleActivity write = Robolectric.buildActivity(WriteArticleActivity.class).setup()
                .get();
        Intent picked = new Intent().putStringArrayListExtra("SelectImages",
                new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        write.findViewById(R.id.btn_pic).performClick();
        Intent gallery = shadowOf(write).getNextStartedActivity();
        assertEquals(GalleryFragmentActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(3, gallery.getIntExtra("SelectCount", 0));
        // The reply reaches the activity's onActivityResult, and the chosen paths travel in the
        // "SelectImages" string list.
        shadowOf(write).receiveResult(gallery, android.app.Activity.RESULT_OK, picked);

        write.findViewById(R.id.btn_pic).performClick();
        assertEquals(1, shadowOf(write).getNextStartedActivity().getIntExtra("SelectCount", 0));
        // The first gallery intent is passed again as the request, so it is answered as a gallery
        // reply.
        shadowOf(write).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SelectImages", new ArrayList<String>(Arrays
                        .asList("/sdcard/c.jpg"))));

        write.findViewById(R.id.btn_pic).performClick();
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void aGuestTimelineOffersTheLogin() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No user is loaded in this test, so the fragment is in its guest state.
        DynamicPageFragment page = DynamicPageFragment.newInstance(1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .commit();
        // Runs the commit at once, so the fragment's views, and with them its empty view, exist
        // before they are read.
        host.getSupportFragmentManager().executePendingTransactions();
        TextView prompt = (TextView) page.getEmptyView();
        assertEquals("您还没有登录，请先登录", prompt.getText().toString());
        // The prompt's first click span must start LoginActivity, which is read from the host's
        // shadow.
        ClickableSpan login = ((Spanned) prompt.getText()).getSpans(0, prompt.length(),
                ClickableSpan.class)[0];
        login.onClick(prompt);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity()
                .getComponent().getClassName());
    }
}
