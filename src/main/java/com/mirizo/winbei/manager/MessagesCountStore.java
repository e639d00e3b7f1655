/*
 * Reads and writes the unread counts per message type as one serialized list in messagesCount.dat
 * under the app's files directory. Both methods are synchronized on the class, so within the
 * process a load and a save never run at the same time.
 */
package com.mirizo.winbei.manager;

import com.mirizo.winbei.WeiquanApp;
import com.mirizo.winbei.object.MessagesCountObject;
import com.mirizo.winbei.util.ObjectFileUtil;
import com.mirizo.winbei.util.StorageUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The unread message counts per message type, kept in a file of the application.
 */
public class MessagesCountStore {

    /** The stored counts, or null when none were saved. */
    public static synchronized ArrayList<MessagesCountObject> load() {
        return ObjectFileUtil.readObject(path());
    }

    public static synchronized void save(ArrayList<MessagesCountObject> counts) {
        try {
            ObjectFileUtil.saveObject(counts, path());
        } catch (IOException e) {
            // A failed write is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }

    private static String path() {
        return StorageUtils.getFilesDirPath(WeiquanApp.getInstance()) + "/messagesCount.dat";
    }
}
