/*
 * Checks the unread badges on MyMessagesActivity, built from counts saved beforehand with
 * MessagesCountStore. count builds one type's entry, and badges walks the screen's view tree to
 * collect the texts of visible badges in layout order. The test reads the badges once at start,
 * again after opening one list and returning from it, and again after changing the stored counts
 * and sending the MESSAGE broadcast.
 */
package com.mirizo.winbei.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mirizo.winbei.R;
import com.mirizo.winbei.manager.MessagesCountStore;
import com.mirizo.winbei.object.MessagesCountObject;
import com.widget.badge.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unread counts show as badges (over 99 as "99+"), a type's count clears once its list was
 * viewed, and the MESSAGE broadcast refreshes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

    static MessagesCountObject count(int type, int count) {
        MessagesCountObject c = new MessagesCountObject();
        c.setType(type);
        c.setCount(count);
        return c;
    }

    /**
     * Walks depth first in child order, so the list follows the layout; a hidden badge is skipped
     * and a badge view is never descended into.
     */
    static List<String> badges(View view, List<String> texts) {
        if (view instanceof BadgeView && view.getVisibility() == View.VISIBLE) {
            texts.add(((BadgeView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                badges(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void countsShowClearAndRefresh() {
        ArrayList<MessagesCountObject> counts = new ArrayList<MessagesCountObject>();
        counts.add(count(101, 3));
        counts.add(count(103, 150));
        // A zero count shows no badge, so the first read lists only 3 and the 150, capped to
        // "99+".
        counts.add(count(104, 0));
        MessagesCountStore.save(counts);
        MyMessagesActivity screen = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals(List.of("3", "99+"), badges(root, new ArrayList<String>()));

        // Opens the comment list (type 101) for a result; even a cancelled result clears that
        // type's badge.
        screen.findViewById(R.id.comments_view).performClick();
        Intent list = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(101, list.getIntExtra("type", 0));
        shadowOf(screen).receiveResult(list, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("99+"), badges(root, new ArrayList<String>()));

        counts = MessagesCountStore.load();
        // Relies on load giving back the entries in the order saved, so that index 2 is the type
        // 104 entry.
        counts.set(2, count(104, 5));
        MessagesCountStore.save(counts);
        screen.sendBroadcast(new Intent("com.mirizo.winbei.action.MESSAGE"));
        // The broadcast is delivered on the main looper, so the looper is idled before the badges
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // "5" comes before "99+" because type 104's badge sits ahead of type 103's in the layout,
        // whatever the type numbers.
        assertEquals(List.of("5", "99+"), badges(root, new ArrayList<String>()));
    }
}
