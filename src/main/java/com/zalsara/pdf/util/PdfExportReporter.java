/*
 * Announces a finished export by sending a broadcast that carries the file path, the operation and
 * the work type under the extra keys defined here.
 */
package com.zalsara.pdf.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public final class PdfExportReporter {

    public static final String ACTION_EXPORT_COMPLETED = "com.lanrania.module_custom.action.FILE_EXPORT_COMPLETED";

    public static final String EXTRA_FILE_PATH = "file_path";

    public static final String EXTRA_OPERATION = "operation";

    public static final String EXTRA_WORK_TYPE = "work_type";

    private PdfExportReporter() {
    }

    /**
     * Nothing is sent for a null context or file, a path that is not a regular file, or an empty
     * file. setPackage limits delivery to receivers in this app's own package.
     */
    public static void report(Context context, File file, String operation, String workType) {
        if (context == null || file == null || !file.isFile() || file.length() <= 0) {
            return;
        }
        context.sendBroadcast(new Intent(ACTION_EXPORT_COMPLETED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_FILE_PATH, file.getAbsolutePath())
                .putExtra(EXTRA_OPERATION, operation)
                .putExtra(EXTRA_WORK_TYPE, workType));
    }
}
