/*
 * Decodes images and checks file existence for both Uri strings and plain paths under scoped
 * storage. A Context must be set through init, and decodeFile calls checkInit before using it.
 * Content and file Uri strings are opened through the ContentResolver. Plain paths use direct file
 * access before Android Q or under legacy storage, and otherwise go through a file Uri. Open and
 * read failures are printed and give null or false.
 */
package com.selranor.bottomtrackviewlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 兼容分区存储
 */

public class SpecUtil {

    /**
     * The first non-null Context passed to init; later calls keep it.
     */
    private static Context sContext;

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("BitmapUtil : the param context can not be null.");
        } else {
            if (sContext == null) {
                sContext = context;
            }
        }
    }

    private static void checkInit() {
        if (sContext == null) {
            throw new RuntimeException("BitmapUtil : you have to call init(Context) method first.");
        }
    }

    public static boolean isUriStr(String unknown) {
        if (TextUtils.isEmpty(unknown)) {
            return false;
        }
        Uri uri = Uri.parse(unknown);
        LogUtils.d("当前的文件getScheme：" + uri.getScheme());
        if (uri.getScheme() != null) {
            if (uri.getScheme().startsWith("content")) {
                return true;
            } else if (uri.getScheme().startsWith("file")) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap decodeFile(String unknown) {
        return decodeFile(unknown, null);
    }

    /**
     * Uri strings are read through the ContentResolver. Plain paths are decoded directly before Q
     * or under legacy storage; otherwise they are wrapped as a file Uri and opened the same way. Empty
     * input or a failed open gives null.
     */
    public static Bitmap decodeFile(String unknown, BitmapFactory.Options options) {
        checkInit();
        if (TextUtils.isEmpty(unknown)) {
            return null;
        }
        Bitmap bitmap = null;

        if (isUriStr(unknown)) {
            // Uri路径
            try (InputStream uriIs = sContext.getContentResolver().openInputStream(Uri.parse(unknown))) {
                bitmap = BitmapFactory.decodeStream(uriIs, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q
                if (Environment.isExternalStorageLegacy()) {
                    bitmap = BitmapFactory.decodeFile(unknown, options);
                } else {
                    try {
                        // Under scoped storage the path is wrapped as a file Uri and read through
                        // the resolver; a null stream leaves bitmap null.
                        InputStream is = sContext.getContentResolver().openInputStream(Uri.fromFile(new File(unknown)));
                        if (is != null) {
                            bitmap = BitmapFactory.decodeStream(is, null, options);
                            is.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Android Q 之前版本
                bitmap = BitmapFactory.decodeFile(unknown, options);
            }
        }
        return bitmap;
    }

    public static boolean isFileExist(String unknown) {
        if (TextUtils.isEmpty(unknown)) {
            return false;
        }
        // Every branch below overwrites this starting value.
        boolean flag = true;

        if (isUriStr(unknown)) {
            // Uri路径
            flag = false;
            try {
                // For Uri strings, existence means the resolver can open a stream, so the stream
                // is closed unread.
                InputStream is = sContext.getContentResolver().openInputStream(Uri.parse(unknown));
                if (is != null) {
                    flag = true;
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android Q
                if (Environment.isExternalStorageLegacy()) {
                    // Legacy storage and pre-Q devices both check the path with File.exists.
                    flag = new File(unknown).exists();
                } else {
                    // Starts false so that a thrown open or a null stream reports the file as
                    // missing.
                    flag = false;
                    try {
                        InputStream is = sContext.getContentResolver().openInputStream(Uri.fromFile(new File(unknown)));
                        if (is != null) {
                            flag = true;
                            is.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Android Q 之前版本
                flag = new File(unknown).exists();
            }
        }
        return flag;
    }
}
