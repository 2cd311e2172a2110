/*
 * Returns a file URI's own path directly. For other URIs it streams the content through an 8 KB
 * buffer into the cache directory, naming the copy "picked_" plus the URI's last segment, and
 * returns that copy's path.
 */
package com.zalnodex.main.support.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives a readable file path for a picked content: a file URI's own path, else a copy of the
 * content in the cache directory. Returns "" when it cannot be read.
 */
public class GetRealFilePath {
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // getName() keeps only the part after the last slash, e.g. the segment "a/b.jpg" gives
        // picked_b.jpg; a URI with no segments gives picked_picked.
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        // The name is the same each time, so a later pick with the same last segment overwrites
        // the earlier copy.
        File copy = new File(context.getCacheDir(), "picked_" + name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return "";
            }
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
