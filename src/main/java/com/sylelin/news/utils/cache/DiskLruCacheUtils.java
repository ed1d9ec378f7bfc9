/*
 * Wraps a DiskLruCache over the "lists" folder in the app cache dir, capped at 10 MB, and turns
 * each key into an MD5 file name. Read and write failures are swallowed: a failed read returns
 * null, the same as a missing entry.
 */
package com.sylelin.news.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's list cache under the cache dir; keys are hashed, so any text (or null) is a key.
 */
public class DiskLruCacheUtils {
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private final DiskLruCache mDiskLruCache;

    private DiskLruCacheUtils(Context context) {
        mDiskLruCache = new DiskLruCache(new File(context.getCacheDir(), "lists"), MAX_SIZE);
    }

    public static DiskLruCacheUtils getInstance(Context context) {
        // Each call builds a new instance; instances share the folder, but each locks on its own
        // DiskLruCache object.
        return new DiskLruCacheUtils(context);
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }

    public String getFromCacheFile(String key) {
        try {
            return mDiskLruCache.get(hash(key));
        } catch (IOException e) {
            return null;
        }
    }

    public void write2CacheFile(String key, String value) {
        try {
            mDiskLruCache.put(hash(key), value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String hash(String key) {
        try {
            // String.valueOf turns a null key into "null", so null and "null" name the same file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zero digits, so every name has exactly 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
