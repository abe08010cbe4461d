/*
 * Stand-in for the operator sign-in SDK's StreamUtil (com.cmcc.sso.sdk.util), which no registry serves.
 */
package com.cmcc.sso.sdk.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {

    /** Closes the stream, ignoring a null one and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
