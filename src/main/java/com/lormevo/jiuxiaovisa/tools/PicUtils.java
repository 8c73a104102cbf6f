/*
 * Turns picture Uris into file paths and writes bitmaps to JPEG files. A file Uri, or one with no
 * scheme, is handled as a path. From KitKat, document Uris are resolved by provider: an
 * external-storage id is mapped to a path, and a media id is looked up in the MediaStore table.
 * Other content Uris go to queryData, which reads the DATA column of the first row.
 */
package com.lormevo.jiuxiaovisa.tools;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtils {
    /**
     * File path behind a file:// or content:// Uri; null when it can't be resolved.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // For example, "/sdcard/DCIM/a.jpg" becomes the external storage directory plus
        // "/DCIM/a.jpg". The prefix is replaced only at the start of the path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            // "/sdcard" is the device's alias of the primary external storage.
            return uri.getPath().replaceFirst("^/sdcard/", Environment.getExternalStorageDirectory().getPath() + "/");
        }
        // Any other scheme, such as http, has no local path, so null is returned.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Document Uris only exist from KitKat on, so older devices always query the Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            return getDocumentPath(context, uri);
        }
        return queryData(context, uri, null, null);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDocumentPath(Context context, Uri uri) {
        // Document ids look like "image:42" (media) or "primary:DCIM/a.jpg" (external storage).
        String[] split = DocumentsContract.getDocumentId(uri).split(":");
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            if ("primary".equalsIgnoreCase(split[0])) {
                // For example, "primary:DCIM/a.jpg" gives the external storage directory plus
                // "/DCIM/a.jpg", and an id with nothing after the colon gives null.
                return split.length > 1 ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            }
            // A non-primary volume is mapped to /storage/<volume>/<path>, so
            // "1234-ABCD:Pictures/b.jpg" becomes "/storage/1234-ABCD/Pictures/b.jpg".
            return split.length > 1 ? "/storage/" + split[0] + "/" + split[1] : null;
        }
        // For example, "image:42" queries the images table for row _id 42. Any type other than
        // video or audio is searched among images.
        if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        // For any other provider, the DATA column of the document Uri itself is queried.
        return queryData(context, uri, null, null);
    }

    /**
     * Returns null when the query gives no row or no DATA column, or throws. The cursor is closed
     * on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Writes the bitmap to a new JPEG file and returns its path ("" when writing fails).
     */
    public static String saveBitmapBackpath(Bitmap bitmap) {
        // Files go to the app cache directory, and the millisecond timestamp in the name keeps
        // successive calls apart.
        File file = new File(JiuxiaoViseApplication.getInstance().getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Saved at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
