/*
 * Stores a single Serializable object per file using Java serialization and reads it back. Both
 * directions log failures and swallow them: a failed save is silent, and a failed read returns
 * null.
 */
package com.evrovan.feedads.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /** Writes obj (Java serialization) to dirPath/fileName, creating the directory. */
    public static void saveObject(Object obj, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // Stops without writing when the path can't be made a directory, for example when a plain
        // file already occupies it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try {
            // FileOutputStream truncates the file, so each save replaces whatever was stored under
            // that name.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.log(e);
        }
    }

    /** The object saved at filePath, or null when there is none or it cannot be read. */
    public static Object readObject(String filePath) {
        File file = new File(filePath);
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
        } catch (Exception e) {
            // Any failure, such as a corrupted stream or a class that can't be found, is logged
            // and becomes null, the same result as a missing file.
            LogUtil.log(e);
            return null;
        }
    }
}
