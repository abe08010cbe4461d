/*
 * A thin wrapper over File.delete, which returns false rather than throwing when the file is
 * missing or cannot be deleted.
 */
package com.cmcc.andmusic.common.utils;

import java.io.File;

/**
 * File removal.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file; true when it was deleted. */
    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
