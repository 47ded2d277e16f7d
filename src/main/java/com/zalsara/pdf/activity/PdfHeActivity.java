/*
 * Loads every PDF known to the media store into pdfData on a worker thread, then shows them in a
 * list. The list's check and uncheck callbacks add to or remove from xuanList. The confirm button
 * needs at least two picks and sends a copy of xuanList, in pick order, to PdfHe2Activity. If the
 * query yields nothing, no adapter is set.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.adapter.PdfHeAdapter;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.databinding.ActivityPdfHeBinding;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.pdf.PDFUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 合并 PDF: lists the PDFs of the media store; the picks, in pick order, go to PdfHe2Activity.
 */
public class PdfHeActivity extends BaseActivity {

    ActivityPdfHeBinding binding;
    /**
     * Filled only by getDocumentData on the worker thread, and read on the main thread after that
     * call returns.
     */
    private final ArrayList<PDFFileInfo> pdfData = new ArrayList<>();
    /**
     * Picks in tap order; PdfHe2Activity merges in list order, so this order becomes the page
     * order of the merged file.
     */
    private final ArrayList<PDFFileInfo> xuanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPdfHeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitle("合并 PDF");

        binding.tvConfirm.setOnClickListener(v -> {
            if (xuanList.size() < 2) {
                ToastUtils.showShort("请至少选择2个文件");
                return;
            }
            Intent intent = new Intent(this, PdfHe2Activity.class);
            // A new list, so later taps on this screen don't change what was sent.
            intent.putExtra("list", new ArrayList<>(xuanList));
            startActivity(intent);
        });

        new Thread(() -> {
            // Keeps rows whose path ends in .pdf; each becomes a PDFFileInfo tagged with the type
            // "pdf".
            getDocumentData("(_data LIKE '%.pdf')", "pdf");
            runOnUiThread(() -> {
                // The worker may finish after the user has left, and building the list then would
                // touch a finished activity.
                if (!isFinishing() && !isDestroyed()) {
                    initRecyclerView();
                }
            });
        }).start();
    }

    public void getDocumentData(String condition, String type) {
        String[] projection = {
                MediaStore.Files.FileColumns._ID
                , MediaStore.Files.FileColumns.MIME_TYPE
                , MediaStore.Files.FileColumns.SIZE
                , MediaStore.Files.FileColumns.DATE_MODIFIED
                , MediaStore.Files.FileColumns.DATA
        };
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, condition, null, null)) {
            if (cursor == null) {
                return;
            }
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumn);
                // Rows with a null or empty path are skipped.
                if (path != null && !path.isEmpty()) {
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
        if (pdfData.size() == 0) {
            return;
        }
        PdfHeAdapter adapter = new PdfHeAdapter(this, pdfData);
        adapter.setClick(new PdfHeAdapter.setShowClick() {
            @Override
            public void showClick(PDFFileInfo info) {
                xuanList.add(info);
            }

            @Override
            public void cancelClick(PDFFileInfo info) {
                // PDFFileInfo doesn't override equals, so this removes only the first entry that
                // is the very same object.
                xuanList.remove(info);
            }
        });
        binding.rvPdf.setAdapter(adapter);
        binding.rvPdf.setLayoutManager(new LinearLayoutManager(this));
    }
}
