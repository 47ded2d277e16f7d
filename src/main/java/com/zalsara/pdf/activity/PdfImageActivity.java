/*
 * Lists the PDF files recorded in the device media store and lets the user pick one for conversion
 * to images. onCreate reads the "type" extra to choose the title and the next screen. It then
 * starts a worker thread that calls getDocumentData to fill pdfData, and posts back to the UI
 * thread so initRecyclerView can build the list. Tapping a row stores it in pdfInfo. The confirm
 * button forwards pdfInfo under "info" to PdfImage2Activity when type is 1, or to
 * PdfChang2Activity for any other type.
 */
package com.zalsara.pdf.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.PdfImageAdapter;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * PDF转图片
 */

public class PdfImageActivity extends BaseActivity {

    RecyclerView rv_word;
    TextView tv_confirm;
    /**
     * Stays null until a row is tapped; the confirm handler refuses to continue while it is null.
     */
    PDFFileInfo pdfInfo;
    /**
     * Filled only by getDocumentData on the worker thread, and read on the UI thread after that
     * thread posts back.
     */
    private final ArrayList<PDFFileInfo> pdfData = new ArrayList<>();

    private void initRecyclerView() {
        // When no PDFs were found, no adapter is attached and the list stays blank.
        if (pdfData == null || pdfData.size() == 0) {
            return;
        }
        PdfImageAdapter adapter = new PdfImageAdapter(this, pdfData);
        // Only the most recently tapped row is kept; the button background change signals that a
        // selection now exists.
        adapter.setClick(new PdfImageAdapter.setShowClick() {
            @Override
            public void showClick(PDFFileInfo info) {
                pdfInfo = info;
                tv_confirm.setBackgroundResource(R.drawable.yuan_46_ff2a05);
            }
        });
        rv_word.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_word.setLayoutManager(manager);
    }
    /**
     * Rebuilds the list for messages whose what is 1; any other what value is ignored.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initRecyclerView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_image);
        rv_word = (RecyclerView) findViewById(R.id.rv_pdf);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        // Defaults to 1 when the extra is absent; every other value selects the long-image title
        // and destination.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            initTitle("PDF 转图片");
        } else {
            initTitle("PDF 转长图");
        }

        tv_confirm.setOnClickListener(v -> {
            if (pdfInfo == null) {
                ToastUtils.showShort("请至少选择1个文件");
                return;
            }
            Intent intent;
            if (type == 1) {
                intent = new Intent(PdfImageActivity.this, PdfImage2Activity.class);
            } else {
                intent = new Intent(PdfImageActivity.this, PdfChang2Activity.class);
            }
            intent.putExtra("info", pdfInfo);
            startActivity(intent);
        });

        // The media store query and the per-file info lookup run off the UI thread; the adapter is
        // built only after all rows are collected.
        new Thread(() -> {
            // The selection keeps rows whose stored path ends in ".pdf", and each result is tagged
            // with the type "pdf".
            getDocumentData("(_data LIKE '%.pdf')", "pdf");
            runOnUiThread(() -> {
                // The activity may have closed while the query ran, so its views are left alone in
                // that case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                initRecyclerView();
            });
        }).start();
    }

    //获取pdf文件
    public void getDocumentData(String fileType, String type) {
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        ContentResolver contentResolver = getContentResolver();
        try {
            // No selection arguments and no sort order are given, so rows arrive in the provider's
            // default order.
            Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, fileType, null, null);
            // A null cursor leaves pdfData empty and the list blank.
            if (cursor == null) {
                return;
            }
            try {
                // Throws IllegalArgumentException if the column is missing; the RuntimeException
                // handler below catches it.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                while (cursor.moveToNext()) {
                    String data = cursor.getString(dataIndex);
                    // Rows with a null or empty path are skipped rather than turned into file
                    // entries.
                    if (data != null && !data.isEmpty()) {
                        PDFFileInfo pdfFileInfo = PDFUtil.getFileInfoFromFile(new File(data));
                        pdfFileInfo.setType(type);
                        pdfData.add(pdfFileInfo);
                    }
                }
            } finally {
                // Runs even if building a row throws, so the cursor is released on every path.
                cursor.close();
            }
        } catch (RuntimeException e) {
            // The scan stops at the first runtime failure, but rows already added stay in pdfData
            // and are still listed.
            ToastUtils.showShort("读取文件失败");
        }
    }

}
