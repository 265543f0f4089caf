/*
 * Storage helpers for the app. They resolve and create a cache directory, build timestamped image
 * paths under DCIM/Stampy, delete an image together with its media index entry, strip file
 * extensions and format byte sizes. Cache lookup uses external cache when storage is mounted or
 * built in, and internal cache otherwise. Failing to create a directory raises an unchecked
 * exception, while deletion and media scanning report or swallow their errors.
 */
package com.solridex.stampy.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    public static File getCacheDir(Context context, String uniqueName) {
        // A null name returns the cache root itself, without checking it or creating it.
        if (uniqueName == null) {
            return getCacheFile(context, "");
        }

        File file = getCacheFile(context, uniqueName);

        boolean success = false;
        try {
            success = file.exists();
            if (!success) {
                success = file.mkdirs();
            }
        } catch (Exception e) {
            // do nothing
        }
        // Both a failed mkdirs and a swallowed exception end here, so callers get either an
        // existing directory or an unchecked exception.
        if (!success) {
            throw new RuntimeException("The directory is not accessible.");
        }

        return file;
    }

    public static boolean deleteFile(Context context, String path) {
        if (path == null) {
            return false;
        }

        File file;
        try {
            file = new File(path);

            // A missing file counts as already deleted, and a directory is refused rather than
            // removed.
            if (!file.exists()) {
                return true;
            }
            if (!file.isFile()) {
                return false;
            }
            if (!file.delete()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // Media cleanup is best effort. After a successful delete, a rescan is requested and the
        // MediaStore row whose DATA matches the path is removed; any failure here still returns
        // true.
        try {
            scanMediaFile(context, file.getAbsoluteFile());
            Uri uri = MediaStore.Images.Media.getContentUri("external");
            String selection = MediaStore.Images.Media.DATA + " LIKE ?";
            int deletedRows = context.getContentResolver().delete(uri, selection, new String[]{file.getPath()});
            Logger.logInfo("FileUtils", "file: " + deletedRows);
        } catch (Exception e) {
            // do nothing
        }

        return true;
    }

    public static File getCacheFile(Context context, String uniqueName) {
        String cacheRootPath;
        // External cache is used when storage is mounted or built in. Only removable, unmounted
        // storage falls back to internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            cacheRootPath = getExternalCacheRoot(context).getPath();
        } else {
            cacheRootPath = context.getCacheDir().getPath();
        }
        return new File(cacheRootPath + File.separator + uniqueName);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheRoot(Context context) {
        if (BuildUtils.hasFroyo()) {
            return context.getExternalCacheDir();
        }

        // Before Froyo, the package cache path under external storage is built by hand.
        String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return null;
        }

        String fileName = new File(path).getName();
        // The first-dot check keeps names that start with a dot whole, while the cut uses the last
        // dot. For example, "a.tar.gz" gives "a.tar" and ".nomedia" stays unchanged.
        int dotIndex = fileName.indexOf(".");

        return (dotIndex > 0) ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
    }

    public static String generateJpgPath() {
        return generatePath("jpg");
    }

    public static String generatePngPath() {
        return generatePath("png");
    }

    private static String generatePath(String extension) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Stampy");

        boolean success = false;
        try {
            success = directory.exists();
            if (!success) {
                success = directory.mkdirs();
            }
        } catch (Exception e) {
            // do nothing
        }
        if (!success) {
            throw new RuntimeException("The directory is not accessible.");
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStamp = dateFormat.format(new Date());

        // The extension is normalised: "jpg" becomes ".jpg", ".png" stays as it is, and "x.jpg"
        // keeps only ".jpg".
        if (extension != null) {
            int index = extension.lastIndexOf('.');
            if (index < 0) {
                extension = "." + extension;
            } else {
                extension = extension.substring(index);
            }
        }

        String applicationName = "Stampy".toLowerCase();
        // The result has the form DCIM/Stampy/stampy_<yyyyMMdd_HHmmss>.<ext>, with the timestamp
        // formatted in the US locale.
        String fileName = applicationName + "_" + timeStamp + extension;
        return directory.getPath() + File.separator + fileName;
    }

    public static String formatFileSize(long fileSize) {
        if (fileSize < 1024) {
            return fileSize + " B";
        }

        // exp is the whole power of 1024 that fits in the size. For example, 1536 gives exp 1, and
        // the result is "1.50 KB".
        int exp = (int) (Math.log(fileSize) / Math.log(1024));

        char unit = "KMGTPE".charAt(exp - 1);
        return String.format(Locale.US, "%.2f %cB", fileSize / Math.pow(1024, exp), unit);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread the platform offers no such query, so storage is treated as
        // removable.
        return !BuildUtils.hasGingerbread() || Environment.isExternalStorageRemovable();
    }

    public static void scanMediaFile(Context context, File path) {
        try {
            // The broadcast asks the media scanner to re-index this path; a NullPointerException
            // is ignored.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(path)));
        } catch (NullPointerException ignored) {
        }
    }
}
