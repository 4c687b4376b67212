/*
 * Deletes one or two files by path, touching each only if it exists. File.delete removes only
 * plain files and empty directories, so a non-empty directory stays in place.
 */
package zalnerex.com.show.util;

import java.io.File;

public class FileUtils {

    public final static void clearPath(final String path,final String path2) {
        File thumbnailPath = new File(path);
        File listThumbPath = new File(path2);
        if (thumbnailPath.exists()) {
            thumbnailPath.delete();
        }
        if (listThumbPath.exists()) {
            listThumbPath.delete();
        }
    }

    public final static void clearPath(final String path) {
        File thumbnailPath = new File(path);

        if (thumbnailPath.exists()) {
            thumbnailPath.delete();
        }
    }

}
