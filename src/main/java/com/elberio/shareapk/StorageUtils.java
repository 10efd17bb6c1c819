/*
 * Storage helpers: the external storage root used as the main folder, a short toast, and cleanup
 * of file names.
 */
package com.elberio.shareapk;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class StorageUtils {
    /** The main folder, the external storage root. */
    public static final String MAIN_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Replaces each character that a file name can't hold with '_'. */
    public static String sanitizeFileName(String name) {
        // Matches backslash, slash, : * ? " < > | and control characters 0x00 to 0x1F, so
        // "new:folder" becomes "new_folder".
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }
}
