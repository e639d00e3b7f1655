/*
 * Creates and starts a named HandlerThread, and load hands out its Looper so callers can post work
 * to it.
 */
package com.mirizo.winbei.data;

import android.os.HandlerThread;
import android.os.Looper;

import com.mirizo.winbei.WeiquanApp;

/**
 * A background thread, started on creation, whose Looper runs the handlers that call the server
 * off the main thread.
 */
public class DataStore extends HandlerThread {

    public DataStore(WeiquanApp app) {
        this(app, "DataStore");
    }

    public DataStore(WeiquanApp app, String name) {
        super(name);
        // The thread starts here, so load never meets an unstarted thread, for which getLooper
        // would return null.
        start();
    }

    /** The thread's Looper, waiting until the thread has made it. */
    public Looper load() {
        return getLooper();
    }
}
