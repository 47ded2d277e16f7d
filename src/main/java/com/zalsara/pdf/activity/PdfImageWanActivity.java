/*
 * Final step of the PDF-to-image flow: it shows the first rendered page as a cover and saves every
 * page to storage. The pages come from the static PdfImage2Activity.bitmaps list. Tapping save
 * shows a loading dialog and runs saveImageToGallery on a worker thread. That method writes each
 * bitmap as a JPEG, reports each successful file through PdfExportReporter, asks the media scanner
 * to index it, and then messages the handler. The handler closes the dialog and shows a success or
 * failure toast. The right title button closes every activity tracked by ActivityCollector.
 */
package com.zalsara.pdf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zalsara.pdf.R;
import com.zalsara.pdf.base.ActivityCollector;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.util.LoadingDialog;
import com.zalsara.pdf.util.PdfExportReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pdf转图片
 */

public class PdfImageWanActivity extends BaseActivity {

    ImageView feng;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_image_wan);
        initTitle("PDF 转图片");
        feng = (ImageView) findViewById(R.id.feng);
        // This holds a reference to the shared static list, so the pages must still be there when
        // save is tapped.
        ArrayList<Bitmap> bitmaps = PdfImage2Activity.bitmaps;
        if (bitmaps != null && bitmaps.size() > 0) {
            // The cover shows only the first page.
            Glide.with(this).load(bitmaps.get(0)).into(feng);
        }

        initRightTitle("", R.mipmap.wan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishAll();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pages, the tap does nothing and no dialog appears.
                if (bitmaps != null && bitmaps.size() > 0){
                    loadingDialog = new LoadingDialog(PdfImageWanActivity.this);
                    loadingDialog.show();
                    // JPEG compression and file writes for every page run off the UI thread.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            saveImageToGallery(PdfImageWanActivity.this, bitmaps);
                        }
                    }.start();
                }
            }
        });
    }

    private void saveImageToGallery(Context context, ArrayList<Bitmap> bmpArr) {
        // All pages go into one folder directly under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "dearxy");
        // One failed page marks the whole save as failed, even though the other pages are still
        // written.
        boolean failed = false;
        ArrayList<File> saved = new ArrayList<>();
        for (int i = 0; i < bmpArr.size(); i++) {
            // mkdir creates only this last folder level, which is enough because its parent is the
            // storage root.
            if (!appDir.exists()) {
                appDir.mkdir();
            }

            // The name is the current millis plus the page index, for example "<millis>_2.jpg" for
            // the third page. The index keeps names distinct even if the clock has not moved
            // between pages.
            String fileName = System.currentTimeMillis() + "_" + i + ".jpg";
            File file = new File(appDir, fileName);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 gives the largest JPEG; compress returns false when it could not
                // encode to the stream.
                boolean success = bmpArr.get(i)
                        .compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
                // The finally block closes the stream again, covering the paths where an exception
                // skipped this close.
                fos.close();
                if (success) {
                    // Only files whose compress call succeeded are reported and later scanned.
                    saved.add(file);
                    // 保存成功后上报导出记录
                    PdfExportReporter.report(context, file, "PDF 转图片", "IMAGE");
                } else {
                    failed = true;
                }
            } catch (FileNotFoundException e) {
                failed = true;
                e.printStackTrace();
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //发送广播更新相册
        for (File savedFile : saved) {
            // The scans are sent after the loop, one broadcast for each successfully saved file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast names each saved file.
            Uri uri = Uri.fromFile(savedFile);
            intent.setData(uri);
            sendBroadcast(intent);
        }
        // Sent even when some writes failed; what is then 1. The handler runs on the looper of
        // the creating thread, so the dismiss and toast do not run on this worker thread.
        Message message = new Message();
        message.what = failed ? 1 : 0;
        handler.sendMessage(message);
    }

    /**
     * Built during construction, so it uses the looper of the thread that creates the activity.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // This relies on loadingDialog having been created by the save click before the worker
            // thread started.
            loadingDialog.dismiss();
            if (msg.what == 1) {
                ToastUtils.showShort("保存失败");
            } else {
                ToastUtils.showShort("保存成功");
            }
        }
    };
}
