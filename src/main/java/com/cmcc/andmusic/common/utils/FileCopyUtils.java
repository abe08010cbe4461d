/*
 * Streams one file into another in 8 KB chunks, creating any missing parent folders first.
 */
package com.cmcc.andmusic.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying.
 */
public final class FileCopyUtils {

    private FileCopyUtils() {
    }

    /** Copies the file at fromPath to toPath, creating the target's folder and replacing any file there. */
    public static void copyFile(String fromPath, String toPath) throws IOException {
        File target = new File(toPath);
        File folder = target.getParentFile();
        // A missing parent that mkdirs cannot create fails before any file is opened; a path with
        // no parent, such as "a.txt", skips this check.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        InputStream in = new FileInputStream(fromPath);
        try {
            // FileOutputStream truncates an existing target; if opening it fails, the outer
            // finally still closes the input.
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of file and may fill less than the whole buffer, so
                // only the bytes actually read are written.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
