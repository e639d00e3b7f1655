/*
 * Saves one object to a file path and reads it back using Java object serialization.
 */
package com.mirizo.winbei.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileUtil {
    private static ObjectFileUtil instance;

    /**
     * Returns null when the file is absent or reading fails. The cast is unchecked, so a wrong
     * type surfaces as a ClassCastException where the caller assigns the result.
     */
    public static <T> T readObject(String fileName) {
        T object = null;
        if (new File(fileName).exists()) {
            ObjectInputStream objectIn = null;
            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream(fileName);
                objectIn = new ObjectInputStream(fileIn);
                object = (T) objectIn.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (objectIn != null) {
                        objectIn.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    public static void saveObject(Object object, String path)
            throws IOException {
        // Parent directories (the text before the last '/') are created only when the file doesn't
        // exist yet. An existing file is overwritten.
        if (!new File(path).exists()) {
            String dirStr = path.substring(0, path.lastIndexOf('/'));
            File dir = new File(dirStr);
            dir.mkdirs();
        }

        // An IOException from here on reaches the caller.
        FileOutputStream fos = new FileOutputStream(path);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.flush();
        oos.close();
        fos.close();
    }

}
