/*
 * Reads the login session from the application object. Each SessionManager is a thin wrapper, so
 * all instances see the same session state.
 */
package com.mirizo.winbei.core;

import android.content.Context;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.UserSimple;

/**
 * The login session, as the application holds it.
 */
public class SessionManager {
    private final WeiquanApp app;

    public SessionManager(Context context) {
        app = (WeiquanApp) context.getApplicationContext();
    }

    /**
     * Builds a new wrapper on every call; nothing is cached here, as all state lives in the
     * application.
     */
    public static SessionManager getInstance(Context context) {
        return new SessionManager(context);
    }

    /**
     * Restores the stored session into the application when none is loaded yet.
     */
    public void init() {
        app.restoreSession();
    }

    public boolean isLoggedIn() {
        // Logged in means the application holds a current user.
        return app.getCurrentUser() != null;
    }

    /** The logged-in user, or null. */
    public UserSimple getCurrentUser() {
        return app.getCurrentUser();
    }
}
