/*
 * Serializes each value to its own file named after the key. Writes go to a temp file first, then
 * are renamed into place. get and put are synchronized on the store. The constructor compares the
 * stored version number with the one passed in; if they differ, or the version file is missing or
 * unreadable, every file in the directory is deleted and the new number is written.
 */
package com.valnodex.headline.prefs.cache;

import android.content.Context;

import com.valnodex.headline.prefs.PrefsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A PrefsStore on the app's files: one file per key in files/disk_cache, holding the Java
 * serialized value. A store opened with another version than the files were written with starts
 * empty.
 */
public class DiskCacheStore implements PrefsStore {

    private static final String VERSION_FILE = ".version";

    private final File dir;

    public DiskCacheStore(Context context, int version) {
        dir = new File(context.getFilesDir(), "disk_cache");
        File versionFile = new File(dir, VERSION_FILE);
        // read returns null on a missing or unreadable file, so a first run also counts as a
        // mismatch.
        if (!Integer.valueOf(version).equals(read(versionFile))) {
            // This also deletes the old version file, which is rewritten just below. listFiles
            // gives null when the directory doesn't exist yet.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            write(versionFile, version);
        }
    }

    @Override
    public synchronized boolean put(String key, Object value) {
        File file = new File(dir, key);
        if (value == null) {
            // Removing a key that isn't there counts as success.
            return !file.exists() || file.delete();
        }
        // A value that isn't Serializable returns false and leaves any file already stored under
        // the key untouched.
        return value instanceof Serializable && write(file, value);
    }

    @Override
    public synchronized Object get(String key) {
        return read(new File(dir, key));
    }

    private boolean write(File file, Object value) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // Writing to a temp file and then renaming keeps a half-written file from ever replacing a
        // good one.
        File tmp = new File(dir, file.getName() + ".tmp");
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
            // A failed rename reports false, and the temp file stays.
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }

    private Object read(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fileIn = new FileInputStream(file);
            try {
                ObjectInputStream in = new ObjectInputStream(fileIn);
                return in.readObject();
            } finally {
                fileIn.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Corrupt data, or a class that can no longer be found, reads as a missing key.
            return null;
        }
    }
}
