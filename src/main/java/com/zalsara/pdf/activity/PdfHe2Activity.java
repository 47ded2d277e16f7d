/*
 * Merges the picked PDFs on a worker thread into merge.pdf in the cache directory and previews the
 * result in the PDF view. On confirm it copies that file to the chosen name and opens
 * ImagePdfActivity with the saved path. The cache file is shared between the worker and the
 * confirm handler: the copy reads whatever merge.pdf holds at that moment.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.databinding.ActivityPdfHe2Binding;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.LoadingDialog;
import com.zalsara.pdf.util.RenameDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Merges the picked PDFs in pick order into a temporary file, previews it, and saves it under
 * the chosen name in the /pdf/ folder of external storage.
 */
public class PdfHe2Activity extends BaseActivity {

    ActivityPdfHe2Binding binding;
    /**
     * The trailing slash matters, because the confirm step appends the file name directly.
     */
    private String pdfUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
    File tmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPdfHe2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitle("合并 PDF");

        ArrayList<PDFFileInfo> list = (ArrayList<PDFFileInfo>) getIntent().getSerializableExtra("list");
        // The same name on every run, so each merge overwrites the previous one.
        tmp = new File(getCacheDir(), "merge.pdf");
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Thread(() -> {
            boolean ok = merge(list, tmp);
            runOnUiThread(() -> {
                loadingDialog.dismiss();
                if (ok) {
                    binding.pdfView.fromFile(tmp)
                            .defaultPage(0)
                            .enableAnnotationRendering(true)
                            .swipeHorizontal(false).spacing(10)
                            .load();
                } else {
                    ToastUtils.showShort("转换失败，请重试");
                }
            });
        }).start();

        binding.tvConfirm.setOnClickListener(v -> {
            RenameDialog renameDialog = new RenameDialog(this, "转换为 PDF");
            // The dialog is dismissed only after the copy succeeds, so on failure it stays open
            // for another try.
            renameDialog.setClick(name -> {
                // A name of "report" gives the path pdf/report.pdf under external storage;
                // REPLACE_EXISTING overwrites a file of that name.
                File out = new File(pdfUrl + name + ".pdf");
                try {
                    out.getParentFile().mkdirs();
                    Files.copy(tmp.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Intent intent = new Intent(this, ImagePdfActivity.class);
                    intent.putExtra("path", out.getAbsolutePath());
                    startActivity(intent);
                    renameDialog.dismiss();
                } catch (IOException | RuntimeException e) {
                    ToastUtils.showShort("转换失败，请重试");
                }
            });
            renameDialog.show();
        });
    }

    private boolean merge(ArrayList<PDFFileInfo> list, File out) {
        Document document = new Document();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PdfCopy copies whole pages into the document that writes to fos, taking the readers
            // in list order.
            PdfCopy copy = new PdfCopy(document, fos);
            document.open();
            for (PDFFileInfo info : list) {
                PdfReader reader = new PdfReader(info.filePath);
                try {
                    copy.addDocument(reader);
                } finally {
                    // Closed for each file even when addDocument throws, so no reader stays open.
                    reader.close();
                }
            }
            // Closing the document finishes the PDF before try-with-resources closes the stream;
            // any failure, including an unreadable input, returns false.
            document.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
