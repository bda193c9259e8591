/*
 * Stores and reads UTF-8 text files in the app's cache directory, one file per name. A read
 * returns null rather than throwing when the file is missing or cannot be read.
 */
package dt.peldenia.com.basemodule.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.io.ByteArrayOutputStream;

/**
 * Text kept in the app's cache folder under a file name; null when there is none.
 */
public class FileCacheUtils {

    public static String get(Context context, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop. An empty file gives
            // the empty string, not null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void save(Context context, String fileName, String content) {
        // Overwrites any earlier file of that name. A failed write is only logged, and only in
        // debug builds, so the caller is not told.
        try (OutputStream out = new FileOutputStream(new File(context.getCacheDir(), fileName))) {
            // A null content throws NullPointerException here, which this catch does not handle.
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogDebug.e("cache " + fileName + ": " + e.getMessage());
        }
    }
}
