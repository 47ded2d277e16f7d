/*
 * Shows the long image left in PdfChang2Activity.bitmap. On the save button it writes the image as
 * a JPEG on a worker thread and toasts the outcome. The bitmap is read once in onCreate; when it
 * is null nothing is shown and saving does nothing. The right title icon finishes every activity
 * held by ActivityCollector.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.zalsara.pdf.R;
import com.zalsara.pdf.base.ActivityCollector;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.databinding.ActivityPdfChangWanBinding;
import com.zalsara.pdf.util.LoadingDialog;
import com.zalsara.pdf.util.PdfExportReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PDF转长图: shows the long image and saves it as a JPEG in "dearxy" at the storage root.
 */
public class PdfChangWanActivity extends BaseActivity {

    ActivityPdfChangWanBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPdfChangWanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitle("PDF 转长图");
        initRightTitle("", R.mipmap.wan, v -> ActivityCollector.finishAll());

        Bitmap bitmap = PdfChang2Activity.bitmap;
        if (bitmap != null) {
            binding.image.setImage(ImageSource.bitmap(bitmap));
        }
        binding.tvSave.setOnClickListener(v -> {
            if (bitmap == null) {
                return;
            }
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            new Thread(() -> {
                boolean ok = save(bitmap);
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(ok ? "保存成功" : "保存失败");
                });
            }).start();
        });
    }

    private boolean save(Bitmap bitmap) {
        // If this directory can't be created, opening the stream below throws and save returns
        // false.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy");
        appDir.mkdirs();
        // Named by the current time in milliseconds, so successive saves get distinct names.
        File file = new File(appDir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100; compress returning false counts as a failed save.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        PdfExportReporter.report(this, file, "PDF 转长图", "IMAGE");
        // Asks the media scanner to index the new file so it shows up in gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
