/*
 * Renders the pages of a PDF on a worker thread into a list of bitmaps, shows them in a two-column
 * grid, and publishes the list through the static bitmaps field. The confirm button opens
 * PdfImageWanActivity only when that list is non-empty. pdfToBitmap catches any exception or
 * out-of-memory error and returns the pages rendered before it, so a failure on page 30 still
 * yields pages 0 to 29.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.PdfImageZAdapter;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * PDF转图片: renders the pages of the chosen PDF into {@link #bitmaps}, which
 * PdfImageWanActivity saves.
 */
public class PdfImage2Activity extends BaseActivity {

    /**
     * Static, so it outlives this screen and holds the previous conversion until the worker
     * replaces it.
     */
    public static ArrayList<Bitmap> bitmaps;
    RecyclerView rv_xuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_image2);
        initTitle("PDF 转图片");
        PDFFileInfo info = (PDFFileInfo) getIntent().getSerializableExtra("info");
        rv_xuan = findViewById(R.id.rv_xuan);
        TextView tv_confirm = findViewById(R.id.tv_confirm);

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Thread(() -> {
            ArrayList<Bitmap> pages = pdfToBitmap(new File(info.filePath));
            bitmaps = pages;
            runOnUiThread(() -> {
                loadingDialog.dismiss();
                // Set even for an empty list; in that case the confirm button reports the failure.
                rv_xuan.setAdapter(new PdfImageZAdapter(this, pages));
                rv_xuan.setLayoutManager(new GridLayoutManager(this, 2));
            });
        }).start();

        tv_confirm.setOnClickListener(v -> {
            if (bitmaps == null || bitmaps.size() == 0) {
                ToastUtils.showShort("转换失败，请重试");
                return;
            }
            startActivity(new Intent(this, PdfImageWanActivity.class));
        });
    }

    /** Each page at densityDpi / 72 pixels per point on white, up to 100 pages. */
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile) {
        ArrayList<Bitmap> list = new ArrayList<>();
        // Integer division: a densityDpi of 320 gives 4, so a 595×842-point page becomes a
        // 2380×3368 bitmap, about 32 MB in ARGB_8888.
        int scale = getResources().getDisplayMetrics().densityDpi / 72;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            // The 100-page cap bounds memory, since every rendered bitmap stays in the list.
            for (int i = 0; i < renderer.getPageCount() && i < 100; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(scale * page.getWidth(), scale * page.getHeight(), Bitmap.Config.ARGB_8888);
                    // The renderer draws only the page content, so the white fill gives blank
                    // areas a paper background.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    list.add(bitmap);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return list;
    }
}
