/*
 * Queries the external MediaStore files table for images, videos or both, and turns each matching
 * row into a SelectMediaEntity. loadAllMediaData builds its query from helpers keyed on the same
 * PhotoConfig.Mode: a projection picked by SDK level, a WHERE clause with ? placeholders, and the
 * argument array that fills them, so the clause and its arguments must change together. Rows come
 * back highest id first. A row that fails to read is skipped, and a failure outside a row returns
 * whatever was already collected, usually nothing.
 */
package com.valtaza.picselect.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.blankj.utilcode.util.LogUtils;
import com.valtaza.picselect.config.PhotoConfig;
import com.valtaza.picselect.constants.MediaType;
import com.valtaza.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;
import java.util.List;

public class MediaLoadManager {

    /**
     * Q
     */
    private static String[] Q_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.MediaColumns.RELATIVE_PATH
    };

    /**
     * Has the same first nine columns in the same order as Q_PROJECTION but no RELATIVE_PATH,
     * which MediaStore only offers from Android 10; loadAllMediaData relies on this shared order
     * when it looks up columns by Q_PROJECTION names.
     */
    private static String[] PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATE_ADDED,
    };


    /**
     * 图片
     */
    private static String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DURATION,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.RELATIVE_PATH,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED,
    };


    private static final String NOT_GIF = "!='image/gif' AND "
            + MediaStore.MediaColumns.MIME_TYPE
            + "!='image/*'";

    private static final String NOT_GIF_UNKNOWN = "!='image/*'";

    /**
     * Builds the WHERE clause for the mode, and every branch also requires a size above zero so
     * empty files are left out; each media_type=? must be filled, in order, by getSelectionArgs
     * for the same mode.
     */
    private static String getSelectionArgsForAllMediaCondition(PhotoConfig.Mode type) {
        String result;
        if (type == PhotoConfig.Mode.PHOTO) {
            result = "(media_type=? AND " + MediaStore.MediaColumns.MIME_TYPE + NOT_GIF+")"+" AND "+ MediaStore.MediaColumns.SIZE +">0";

        } else if (type == PhotoConfig.Mode.VIDEO) {
            // MediaStore durations are in milliseconds, so clips shorter than half a second are
            // dropped; a 400 ms video never appears, a 500 ms one does.
            result = "(media_type=? AND " +   MediaStore.MediaColumns.DURATION + ">=500 ) " +" AND "+ MediaStore.MediaColumns.SIZE +">0";
        } else {
            // Joins the photo and video conditions with OR; the first ? is the image type and the
            // second the video type. Any mode other than PHOTO or VIDEO, null included, lands
            // here.
            result = "((media_type=? AND " + MediaStore.MediaColumns.MIME_TYPE+NOT_GIF+")"+" OR "+" (" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.DURATION + ">=500 ) )"+" AND "+MediaStore.MediaColumns.SIZE +">0";
        }
        return result;
    }

    /**
     * Mirrors the branches of getSelectionArgsForAllMediaCondition so the argument count matches
     * the placeholders: one for PHOTO or VIDEO, two otherwise.
     */
    private static String[] getSelectionArgs(PhotoConfig.Mode type) {
        if (type == PhotoConfig.Mode.PHOTO) {
            return SELECTION_IMAGE_ARGS;
        } else if (type == PhotoConfig.Mode.VIDEO) {
            return SELECTION_VIDEO_ARGS;
        } else {
            return SELECTION_ALL_ARGS;
        }
    }


    /**
     * Order matters: index 0 fills the image placeholder and index 1 the video placeholder in the
     * combined clause.
     */
    private static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };

    private static final String[] SELECTION_VIDEO_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };
    private static final String[] SELECTION_IMAGE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };



    /**
     * true: Android 10 and above
     * false for other
     */
    private static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Runs the query on the calling thread and returns a new list, never null; it is empty when
     * the cursor is null, no row matches or the query throws.
     */
    public static List<SelectMediaEntity> loadAllMediaData(Context context, PhotoConfig.Mode mode) {
        List<SelectMediaEntity> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The projection follows the SDK level because RELATIVE_PATH can only be requested
            // from Android 10; sorting by _id descending puts the highest ids first.
            cursor =
                    context.getContentResolver()
                            .query(MediaStore.Files.getContentUri("external"),
                                    isAndroidQ() ? Q_PROJECTION : PROJECTION,
                                    getSelectionArgsForAllMediaCondition(mode),
                                    getSelectionArgs(mode),
                                    MediaStore.MediaColumns._ID + " DESC"
                            );

            if (cursor != null) {
                // Looks up column indices by Q_PROJECTION names even below Android 10, which works
                // because the first nine entries equal PROJECTION; a missing column throws and the
                // outer catch ends the whole load.
                int pathColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[0]);
                int durationColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[1]);
                int displayNameColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[2]);
                int mimeTypeColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[3]);
                int widthColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[4]);
                int heightColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[5]);
                int sizeColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[6]);
                int idColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[7]);
                int dateAddedColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[8]);
                // Stays -1 below Android 10, where the projection has no RELATIVE_PATH column.
                int relativePathColumn = -1;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    relativePathColumn = cursor.getColumnIndexOrThrow(Q_PROJECTION[9]);
                }



                while (cursor.moveToNext()) {
                    // Each row is read inside its own try, so one bad row is skipped instead of
                    // ending the scan.
                    try {
                        String path = cursor.getString(pathColumn);
                        String displayName = cursor.getString(displayNameColumn);
                        long duration = cursor.getLong(durationColumn);
                        // Before Android 10 the relative path falls back to the full DATA path, so
                        // the entity gets a value on every SDK level.
                        String relativePath = path;

                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q&&relativePathColumn!=-1){
                            relativePath=cursor.getString(relativePathColumn);
                        }
                        String mimeType = cursor.getString(mimeTypeColumn);

                        int width = cursor.getInt(widthColumn);
                        int height = cursor.getInt(heightColumn);
                        long size = cursor.getLong(sizeColumn);
                        int id = cursor.getInt(idColumn);
                        // MediaStore stores date_added in seconds since the epoch, not
                        // milliseconds.
                        int dataAdded = cursor.getInt(dateAddedColumn);

                        SelectMediaEntity selectMedia;
                        // Any MIME type that does not start with video is treated as an image; a
                        // null MIME type throws here, and the inner catch skips that row.
                        if(mimeType.startsWith("video")){
                           // video/mp4
                           Uri contentUri = ContentUris.withAppendedId(
                                   MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                           selectMedia =     new SelectMediaEntity(contentUri.toString(),
                                   relativePath,
                                   path,
                                   mimeType,
                                   duration,
                                   displayName,
                                   size,
                                   width,
                                   height,
                                   dataAdded);
                            selectMedia.setType(MediaType.Type.VIDEO);

                        }else {
                            // Non-video rows get a URI from the image collection instead, built
                            // from the same row id.
                            Uri contentUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                             selectMedia =     new SelectMediaEntity(contentUri.toString(),
                                    relativePath,
                                    path,
                                    mimeType,
                                    duration,
                                    displayName,
                                    size,
                                    width,
                                    height,
                                    dataAdded);
                            selectMedia.setType(MediaType.Type.IMAGE);

                        }

                        result.add(selectMedia);

                    } catch (Exception e) {
                        // Per-row failures are only printed, and the loop moves on to the next
                        // row.
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            // Query and column-lookup failures are logged and swallowed, so the caller still gets
            // the list built so far.
            LogUtils.e("扫描异常："+e.toString());
        }finally {
            // Runs on success and failure alike, so the cursor is closed whenever one was opened.
            if (cursor!=null) {
                cursor.close();
                cursor =null;
            }

        }
        return result;
    }


    /**
     * Shortcut for images only, using the PHOTO clause and its single argument.
     */
    public static List<SelectMediaEntity> loadPhotoMediaData(Context context){
        return loadAllMediaData(context,PhotoConfig.Mode.PHOTO);
    }
}
