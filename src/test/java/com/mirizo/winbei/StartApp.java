/*
 * Walks the app screen by screen under Robolectric and prints what each screen shows. start asks
 * the package manager for the launcher activity, then loops: open builds and sets up the activity
 * for the current intent, nextStarted runs the main looper until the app starts another activity
 * or time runs out, and print walks the window's view tree through texts. The loop ends when
 * nextStarted returns null, so the last screen printed is the one that started nothing within ten
 * seconds. The other test classes reuse open and nextStarted.
 */
package com.mirizo.winbei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirizo.winbei.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: `mvn -q test -Dtest=StartApp`. With stubs/server up, it starts the app
 * under Robolectric (its host here) from the activity the manifest marks MAIN/LAUNCHER, then
 * opens each activity the app itself starts and prints every screen with the texts it shows. It
 * stops when a screen waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start(2100);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Only the first match is used; if no activity matches, get(0) throws and the run stops
        // here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(next, 0).get(0);
        next.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        while (next != null) {
            Activity screen = open(next);
            // The next intent is awaited before printing, so any texts filled in by queued
            // main-looper work, such as server replies, are already in place when the screen is
            // printed.
            next = nextStarted(app, 10000);
            print(screen);
        }
        StandInServer.stop();
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so the intent must name its
        // target class explicitly; an intent without a component fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, so its views exist
        // and its startup code has run before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app starts within the time, running the main looper meanwhile. */
    static Intent nextStarted(Application app, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main-looper tasks that are due now, so results posted back from
            // background work can lead the activity to start the next one.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported only once.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            // Polling every 50 ms gives roughly 200 passes for a 10000 ms limit.
            Thread.sleep(50);
        }
        return null;
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        // Starting at the decor view covers the whole window, not only the content layout.
        texts(screen.getWindow().getDecorView(), "   ");
    }

    static void texts(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text made only of whitespace counts as empty, so the hint is printed in brackets
            // instead; a view with neither text nor hint prints nothing.
            if (text.getText().toString().trim().length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println(indent + view.getClass().getSimpleName() + ": [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every level passes down the same indent, so nested texts all line up at one
                // depth.
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
