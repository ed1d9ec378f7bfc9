/*
 * Keeps each value as a UTF-8 file named by its key in one folder, using file modification times
 * as the recency order. get touches the file it reads; put writes, then trims the oldest files
 * until the folder fits the maximum. All public methods are synchronized on the instance.
 */
package com.sylelin.news.utils.cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Strings kept as files in one folder; past the maximum size the least recently used go first.
 */
public class DiskLruCache {
    private final File mDirectory;
    private final long mMaxSize;

    public DiskLruCache(File directory, long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
    }

    public synchronized String get(String key) throws IOException {
        File file = new File(mDirectory, key);
        if (!file.isFile()) {
            return null;
        }
        // Reading counts as use: the new modification time moves this file to the end of the order
        // that put trims by.
        file.setLastModified(System.currentTimeMillis());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public synchronized void put(String key, String value) throws IOException {
        mDirectory.mkdirs();
        Files.write(new File(mDirectory, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        File[] files = files();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = size(files);
        // Oldest first, until the total fits; the last file in the order is never removed, so one
        // oversized value stays. Example: 4, 5 and 3 MB against 10 MB totals 12, and deleting the
        // 4 MB file leaves 8.
        for (int i = 0; size > mMaxSize && i < files.length - 1; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public synchronized long size() {
        return size(files());
    }

    private static long size(File[] files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    /**
     * Removes every entry; the cache stays usable.
     */
    public synchronized void delete() throws IOException {
        for (File file : files()) {
            if (!file.delete()) {
                // Stops at the first file that cannot be removed; files handled before it are
                // already gone.
                throw new IOException("cannot delete " + file);
            }
        }
    }

    private File[] files() {
        File[] files = mDirectory.listFiles();
        // listFiles gives null when the folder is missing, so before the first put every method
        // sees no files and size() is 0.
        return files == null ? new File[0] : files;
    }
}
