/*
 * Stores Serializable objects on disk with Java serialization, in an ACache folder under the app
 * cache directory. get(Context) creates the folder and returns a new instance, put writes a key's
 * file and getAsObject reads it back.
 */
package com.framework.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept with java serialization, one file per key under <cacheDir>/ACache.
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // mkdirs returns false when the folder already exists, and its result is not checked.
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key, so "a" gives "97"; keys with equal
        // hash codes share one file.
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    /** The stored object, or null when missing or unreadable. */
    public Object getAsObject(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // Write failures are only printed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
