package zalnerex.com.show.util;

import android.content.Context;

import java.io.File;

/**
 * Clears what the app keeps on the device: the signed-in user on log-out, caches on request.
 */
public class DataClearManager {

    /**
     * Forgets the stored user, so the next start goes to log-in.
     */
    public static void outLogin(Context context) {
        PreferenceUtil.clearSharePref(context);
    }

    /**
     * Empties the app's caches and the given folders.
     */
    public static void cleanApplicationData(Context context, String... filepaths) {
        deleteFilesIn(context.getCacheDir());
        // This is null when there is no external storage; deleteFilesIn then returns at once.
        deleteFilesIn(context.getExternalCacheDir());
        for (String path : filepaths) {
            deleteFilesIn(new File(path));
        }
    }

    private static void deleteFilesIn(File dir) {
        // listFiles gives null for a missing path or a non-directory.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first, since File.delete fails on a directory that isn't empty.
            // The given directory itself is kept.
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            file.delete();
        }
    }
}
