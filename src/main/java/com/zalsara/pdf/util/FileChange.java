/*
 * File helpers for the document list. They rename a file and patch its saved Recent entry, delete
 * one regular file, and send a file to other apps through a share chooser. The rename and delete
 * helpers return a boolean and leave feedback to callers. shareFile shows a toast itself when the
 * file is missing.
 */
package com.zalsara.pdf.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.pdf.PDFFileInfo;

import java.io.File;
import java.util.List;

public class FileChange {
    /**
     * Returns false for an empty path or when the target already exists. Otherwise, the saved
     * Recent list is written only after renameTo succeeds.
     */
    public static boolean renameFile(String fileName,String pathOld, String pathNew, Context context) {
        if (TextUtils.isEmpty(pathOld)) {
            return false;
        }
        if (TextUtils.isEmpty(pathNew)) {//为null，返回
            return false;
        }

        File oldfile = new File(pathOld);//为原文件
        File newfile = new File(pathNew);//为重命名文件

        //如果新文件名的文件存在的话则返回false
        if (newfile.exists()) {//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
            return false;
        } else {
            if (!oldfile.renameTo(newfile)) {
                return false;
            }
            // Only the first entry whose path equals pathOld is changed. Its name becomes fileName
            // exactly as passed, and the list is saved even when nothing matched.
            ListDataSave dataSave = new ListDataSave(context,"Recent");
            List<PDFFileInfo> strList = dataSave.getDataList("list");
            for (int i = 0; i <strList.size(); i++) {
                PDFFileInfo info = strList.get(i);

                    if (info.filePath.equals(pathOld)) {
                        info.setFilePath(pathNew);
                        info.setFileName(fileName);
                        break;
                    }
            }
            dataSave.setDataList("list", strList);
            return true;
        }
    }
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void shareFile(Context context,String path,String type){
        // Unlisted types pass through as the MIME type verbatim; e.g. "png" is sent as type "png".
        // docx shares the doc MIME type.
        switch (type) {
            case "pdf":
                type = "application/pdf";
                break;
            case "docx":
            case "doc":
                type = "application/msword";
                break;
            case "txt":
                type = "text/plain";
                break;
            case "ppt":
                type="application/vnd.ms-powerpoint";
                break;
            case "xlsx":
                type="application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            // 其他类型的 MIME 类型可以根据需要添加
        }
        File file= new File(path);
        if(file.exists()){
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority is the package name plus ".provider", so a FileProvider must be
            // declared under exactly that authority for this call to succeed.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setType(type);

            // setFlags replaces every earlier flag, dropping the read grant, so that grant is
            // added again. NEW_TASK lets a non-activity context start the chooser.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(Intent.createChooser(intent, "分享文件"));

        }
        else{
            ToastUtils.showShort("要分享的文件不存在");
        }
    }
}
