/*
 * Reads a text asset into one string, dropping every line whose first non-blank characters are //.
 * Returns null if opening or reading fails.
 */
package com.cmcc.andmusic.jsbridge;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetReader {

    public static String readAsset(Context context, String file) {
        String result = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(file);
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            do {
                line = r.readLine();
                // Kept lines are appended without line breaks, so a leftover // comment would
                // swallow the code after it. A line like "  // x" is skipped, but "a(); // x" is
                // kept whole.
                if ((line != null) && (!line.matches("^\\s*\\/\\/.*"))) {
                    total.append(line);
                }
            } while (line != null);
            r.close();
            in.close();
            result = total.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
