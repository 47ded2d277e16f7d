/*
 * Lists the PDF files known to the media store and lets the user pick one to split. A worker
 * thread fills pdfData from a MediaStore query, and the list is then built on the UI thread if the
 * activity is still alive. Tapping a row stores the file in pdfInfo and highlights the confirm
 * button. Confirm then opens PdfChai2Activity with that file, and without a pick it only shows a
 * toast.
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

public class PdfChaiActivity extends BaseActivity {

    RecyclerView rv_word;
    TextView tv_confirm;
    /**
     * Filled only by getDocumentData on the worker thread, and read by initRecyclerView after that
     * thread posts to the UI thread, so the list is complete when shown.
     */
    private final ArrayList<PDFFileInfo> pdfData = new ArrayList<>();
    /**
     * Null until a row is tapped. A later tap replaces it.
     */
    PDFFileInfo pdfInfo;

    private final Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initRecyclerView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_chai);
        initTitle("拆分 PDF");

        rv_word = findViewById(R.id.rv_pdf);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(view -> {
            if (pdfInfo == null) {
                ToastUtils.showShort("请至少选择1个文件");
                return;
            }

            Intent intent = new Intent(this, PdfChai2Activity.class);
            intent.putExtra("info", pdfInfo);
            startActivity(intent);
        });

        new Thread(() -> {
            // The condition matches rows whose file path ends in ".pdf". SQLite's LIKE ignores
            // ASCII case, so ".PDF" matches too.
            getDocumentData("(_data LIKE '%.pdf')", "pdf");
            runOnUiThread(() -> {
                // Skips building the list if the activity finished or was destroyed during the
                // query.
                if(!isFinishing() && !isDestroyed()) {
                    initRecyclerView();
                }
            });

        }).start();

    }


    public void getDocumentData(String condition, String type){
        String[] projection = {
                MediaStore.Files.FileColumns._ID
                , MediaStore.Files.FileColumns.MIME_TYPE
                , MediaStore.Files.FileColumns.SIZE
                , MediaStore.Files.FileColumns.DATE_MODIFIED
                , MediaStore.Files.FileColumns.DATA
        };
        ContentResolver contentResolver = getContentResolver();
        // Queries all external files with the given selection. The try-with-resources closes the
        // cursor on every exit path.
        try (Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, condition, null, null)) {
            if (cursor == null) {
                return;
            }
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumn);

                // Rows without a path are skipped, and each remaining path becomes a PDFFileInfo
                // tagged with type.
                if(path != null && !path.isEmpty()) {

                    PDFFileInfo fileInfo = PDFUtil.getFileInfoFromFile(new File(path));

                    fileInfo.setType(type);
                    pdfData.add(fileInfo);
                }
            }
        } catch (RuntimeException e) {
            ToastUtils.showShort("读取文件失败");
        }
    }

    private void initRecyclerView() {
        // With no PDFs found, the adapter is never set and the list stays empty.
        if(pdfData == null || pdfData.size() == 0) {
            return;
        }
        PdfImageAdapter adapter = new PdfImageAdapter(this, pdfData);
        adapter.setClick((PDFFileInfo info) -> {
            pdfInfo = info;
            tv_confirm.setBackgroundResource(R.drawable.yuan_46_ff2a05);
        });
        rv_word.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_word.setLayoutManager(layoutManager);

    }
}
