/*
 * Converts a Word document, given as the "info" extra, to PDF and shows a preview. A "doc" file is
 * first converted to a docx at the fixed docxUrl path; other types go straight to WordToPdf. Both
 * conversions run on worker threads and end in showPreview. The confirm button asks for a name,
 * converts again with that name, and opens ImagePdfActivity with the resulting path. A null or
 * missing result file is treated as a failure and shown with a toast.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.zalsara.pdf.R;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.DocToDocx;
import com.zalsara.pdf.util.LoadingDialog;
import com.zalsara.pdf.util.RenameDialog;
import com.zalsara.pdf.util.WordToPdf;

import java.io.File;

/**
 * word 文件转 pdf
 */
public class WordPdf2Activity extends BaseActivity {

    /**
     * This single path is shared by the preview step and the confirm step, so confirming a "doc"
     * reuses the docx written during preview.
     */
    private String docxUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/temporaryUse.docx";

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_pdf2);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        PDFFileInfo info = (PDFFileInfo) getIntent().getSerializableExtra("info");

        initTitle("Word 转 PDF");
        LoadingDialog loadingDialog = new LoadingDialog(this);
        // The dialog stays up until showPreview runs.
        loadingDialog.show();
        // equals is called on the literal, so a null type falls through to the direct conversion
        // branch.
        if ("doc".equals(info.type)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // PDF conversion starts only inside the docx callback, and it reads the docx
                    // from docxUrl.
                    DocToDocx.convertDocToDocx(info.filePath, docxUrl, file -> {
                        //doc转docx完成后再转pdf
                        Uri uri = Uri.fromFile(new File(docxUrl));
                        WordToPdf.convertWordToPdf(WordPdf2Activity.this, uri, "", file1 -> {
                            showPreview(file1, loadingDialog);
                        });
                    });
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.fromFile(info.getFile());
                    WordToPdf.convertWordToPdf(WordPdf2Activity.this, uri, "", file -> {
                        showPreview(file, loadingDialog);
                    });
                }
            }).start();
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            RenameDialog renameDialog = new RenameDialog(this, "转换为 PDF");
            renameDialog.setClick(name -> {
                loadingDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For a "doc", this converts the docx at docxUrl that the first DocToDocx
                        // step produced.
                        Uri uri = Uri.fromFile("doc".equals(info.type) ? new File(docxUrl) : info.getFile());
                        WordToPdf.convertWordToPdf(WordPdf2Activity.this, uri, name, file -> {
                            // The conversion callback may arrive on any thread, so dialog and
                            // navigation work is posted to the UI thread.
                            runOnUiThread(() -> {
                                loadingDialog.dismiss(); // 无论成功失败都关闭弹窗
                                renameDialog.dismiss();
                                // A null result and a result file that does not exist on disk are
                                // both reported as a failure.
                                if (file != null && file.exists()) {
                                    Intent intent1 = new Intent(WordPdf2Activity.this, ImagePdfActivity.class);
                                    intent1.putExtra("path", file.getAbsolutePath());
                                    startActivity(intent1);
                                } else {
                                    Toast.makeText(WordPdf2Activity.this, "转换失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        });
                    }
                }).start();
            });
            renameDialog.show();
        });
    }

    /**
     * Moves to the UI thread, loads the PDF if the file exists or shows a failure toast otherwise,
     * and closes the dialog in either case.
     */
    private void showPreview(File file, LoadingDialog loadingDialog) {
        runOnUiThread(() -> {
            if (file != null && file.exists()) {
                pdfView.fromFile(file)
                        .defaultPage(0)
                        .enableAnnotationRendering(true)
                        .swipeHorizontal(false).spacing(10)
                        .load();
            } else {
                Toast.makeText(WordPdf2Activity.this, "转换失败，请重试", Toast.LENGTH_SHORT).show();
            }
            loadingDialog.dismiss();
        });
    }
}
