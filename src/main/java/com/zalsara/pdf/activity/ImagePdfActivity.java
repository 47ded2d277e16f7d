/*
 * Shows a finished conversion: the PDF named by the "path" extra, with its name, modification date
 * and size, plus share and open buttons. The title back button, the right-hand icon and the
 * hardware back key each call ActivityCollector.finishAll.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalsara.pdf.R;
import com.zalsara.pdf.base.ActivityCollector;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.FileChange;
import com.zalsara.pdf.util.PdfExportReporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePdfActivity extends BaseActivity {

    TextView tv_name, tv_time, tv_size, tv_share, tv_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pdf);

        initTitle("文件已转换", new BaseActivity.setClick() {
            @Override
            public void showClick() {
                ActivityCollector.finishAll();
            }
        });

        initRightTitle("", R.mipmap.wan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishAll();
            }
        });


        String pdf = getIntent().getStringExtra("path");
        File f = new File(pdf);
        // savedInstanceState is null only on a fresh start, so the export is reported once, not
        // again when the activity is recreated.
        if (savedInstanceState == null)
            PdfExportReporter.report(this, f, "PDF 处理", "DOCUMENT");
        // Formats the file's last-modified time month first, then day, then four-digit year.
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM-dd-yyyy");
        String time = simpleDate.format(new Date(f.lastModified()));
        String size = ShowLongFileSzie(f.length());
        String name = f.getName();

        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_size = findViewById(R.id.tv_size);
        tv_share = findViewById(R.id.tv_share);
        tv_open = findViewById(R.id.tv_open);

        tv_name.setText(name);
        tv_time.setText(time);
        tv_size.setText(size);

        tv_share.setOnClickListener(v -> {
            FileChange.shareFile(this, pdf, "pdf");
        });

        tv_open.setOnClickListener(v -> {
            // Hands the file's details to PdfLookActivity as a PDFFileInfo in the "data" extra.
            PDFFileInfo bean=new PDFFileInfo();
            bean.setFileName(name);
            bean.setType("pdf");
            bean.setFilePath(pdf);
            bean.setTime(time);
            bean.setFileSize(f.length());
            Intent i=new Intent(this, PdfLookActivity.class);
            i.putExtra("data",bean);
            startActivity(i);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes every activity ActivityCollector tracks; every key returns false, marking it
        // unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击的是返回键
            ActivityCollector.finishAll();
        }
        return false;
    }

    /**
     * Integer division rounds down: 1,572,864 bytes gives 1MB, 1,536 gives 1KB, 500 gives 500B. A
     * null argument throws NullPointerException on unboxing.
     */
    public String ShowLongFileSzie(Long size) {
        String showFileSize = null;
        if (size >= 1024 * 1024) {
            showFileSize = size / (1024 * 1024) + "MB";
        } else if (size >= 1024) {
            showFileSize = size / (1024) + "KB";
        } else if (size < 1024) {
            showFileSize = size + "B";
        } else {
            showFileSize = "0KB";
        }
        return showFileSize;
    }
}
