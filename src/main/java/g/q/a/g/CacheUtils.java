package g.q.a.g;

import android.content.Context;

import java.io.File;

/**
 * The app's cache: clear() deletes the files under the internal and external cache directories.
 */
public class CacheUtils {

    public static void clear(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    public static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
