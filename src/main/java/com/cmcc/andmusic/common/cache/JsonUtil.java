/*
 * A two-level byte cache. putBytes writes through memory to disk, and getBytes reads memory first,
 * then on a miss reads the disk file and copies it back into memory. toBytes and fromBytes are the
 * Java-serialization pair that turns models into these bytes and back. Disk access is serialized
 * on one lock, while the LRU layer is used without it.
 */
package com.cmcc.andmusic.common.cache;

import android.util.LruCache;

import com.cmcc.andmusic.common.utils.KeyStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's cache of serialized answers (BaseApplication.getCache()): an in-memory LRU in front of
 * one file per entry under the app's cache folder. On disk the key is encoded with the encoder
 * KeyStrategy selects, so the entry is found again under the same name.
 */
public final class JsonUtil {
    /**
     * Guards every DiskCache call, so reads and writes made through this instance do not overlap
     * on a file.
     */
    public final Object lock = new Object();
    /**
     * The budget is 4 * 1024 * 1024 = 4194304, counted in bytes because sizeOf returns the array
     * length; past it the least recently used entries leave memory, while their disk copies
     * remain.
     */
    public LruCache<String, byte[]> memoryCache = new LruCache<String, byte[]>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    public DiskCache diskCache;

    public JsonUtil(File directory) {
        diskCache = new DiskCache(directory);
    }

    public void putBytes(String key, byte[] value) {
        if (key == null || value == null) {
            return;
        }
        // Memory is filled first, so even if the disk write then fails the value is still served
        // from memory in this process.
        memoryCache.put(key, value);
        synchronized (lock) {
            try {
                diskCache.put(encode(key), value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bytes stored under key, or null.
     */
    public byte[] getBytes(String key) {
        if (key == null) {
            return null;
        }
        byte[] value = memoryCache.get(key);
        if (value == null) {
            synchronized (lock) {
                try {
                    value = diskCache.get(encode(key));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (value != null) {
                // A disk hit is promoted into memory, so the next read skips the file.
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    /**
     * A Serializable answer as the bytes kept in this cache; null when it cannot be written.
     */
    public static byte[] toBytes(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // The object must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, and null is returned.
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The answer read back from bytes written by toBytes; null when they cannot be read.
     */
    public static Object fromBytes(byte[] data) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Covers bytes written by a class that no longer exists; like corrupt bytes, it yields
            // null.
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String key) {
        // KeyStrategy's choice must stay the same between a put and a later get; otherwise the
        // file name differs and the entry is not found on disk.
        return KeyStrategy.useNewEncoder() ? KeyEncoder.encode(key) : LegacyKeyEncoder.encode(key);
    }

    /**
     * One file per entry in a folder; entry names are encoded keys.
     */
    public static final class DiskCache {
        private final File directory;

        DiskCache(File directory) {
            this.directory = directory;
        }

        public byte[] get(String name) throws IOException {
            File file = new File(directory, name);
            if (!file.isFile()) {
                return null;
            }
            // The file length sets the array size; the loop is needed because one read may return
            // fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            return bytes;
        }

        public void put(String name, byte[] value) throws IOException {
            // The folder is created on first write, so a cache whose folder was removed recovers
            // on the next put.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("cannot create " + directory);
            }
            FileOutputStream out = new FileOutputStream(new File(directory, name));
            try {
                out.write(value);
            } finally {
                out.close();
            }
        }

        public boolean remove(String name) throws IOException {
            File file = new File(directory, name);
            // Returns false both when the file is missing and when delete fails.
            return file.exists() && file.delete();
        }
    }
}
