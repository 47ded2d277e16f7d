/*
 * Renders every page of a PDF on a worker thread into one tall bitmap, shows it in the zoomable
 * image view, and publishes it through the static bitmap field. The confirm button then opens
 * PdfChangWanActivity, which reads that field. pdfToLongBitmap makes two passes over the pages:
 * the first measures each page's height at a common width, and the second renders each page into
 * its own bitmap and draws it below the one before. A null result, from an empty document or any
 * exception or out-of-memory error, sets the static bitmap to null and shows a failure toast.
 */
package com.zalsara.pdf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.blankj.utilcode.util.ToastUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.databinding.ActivityPdfChang2Binding;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.LoadingDialog;

import java.io.File;

/**
 * PDF转长图: stacks every page of the chosen PDF into one image of one width.
 */
public class PdfChang2Activity extends BaseActivity {

    /** The long image, read by PdfChangWanActivity. */
    public static Bitmap bitmap;
    /** Past this height a JPEG can't be written. */
    private static final int MAX_HEIGHT = 65000;
    ActivityPdfChang2Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPdfChang2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTitle("PDF 转长图");
        PDFFileInfo info = (PDFFileInfo) getIntent().getSerializableExtra("info");

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new Thread(() -> {
            Bitmap longImage = pdfToLongBitmap(new File(info.filePath));
            bitmap = longImage;
            runOnUiThread(() -> {
                loadingDialog.dismiss();
                if (longImage != null) {
                    binding.image.setImage(ImageSource.bitmap(longImage));
                } else {
                    ToastUtils.showShort("转换失败，请重试");
                }
            });
        }).start();

        binding.tvConfirm.setOnClickListener(v -> {
            // bitmap is static, so until this screen's worker assigns it, it holds the result of
            // any earlier run, or null on the first run.
            if (bitmap == null) {
                ToastUtils.showShort("转换失败，请重试");
                return;
            }
            startActivity(new Intent(this, PdfChangWanActivity.class));
        });
    }

    /** Pages at the first page's width × densityDpi / 72, one under the other on white. */
    private Bitmap pdfToLongBitmap(File pdfFile) {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            int[] heights = new int[count];
            int width = 0;
            long total = 0;
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Page 0 fixes the width, and the division happens first in integers: a
                    // densityDpi of 480 gives 6 pixels per point, so a 595-point-wide page gives
                    // 3570.
                    if (i == 0) width = dpi / 72 * page.getWidth();
                    // Later pages keep their aspect ratio at that width: a 595×842 page at width
                    // 3570 gets round(3570 × 842 / 595) = 5052.
                    heights[i] = Math.round((float) width * page.getHeight() / page.getWidth());
                    total += heights[i];
                }
            }
            // Checked after the loop because with no pages nothing has been measured and nothing
            // has been allocated yet.
            if (count == 0) return null;
            // Shrinks everything by one factor so the stack fits MAX_HEIGHT: 20 pages of 5052 give
            // 101040, so scale is 65000 / 101040, each page becomes 3250 high and the width
            // becomes about 2297.
            float scale = total > MAX_HEIGHT ? (float) MAX_HEIGHT / total : 1f;
            int outWidth = Math.max(1, Math.round(width * scale));
            Bitmap out = Bitmap.createBitmap(outWidth, (int) Math.min(total * scale, MAX_HEIGHT), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.WHITE);
            int top = 0;
            for (int i = 0; i < count; i++) {
                // Each page gets its own rounded height, at least 1, and is rendered into a
                // scratch bitmap filled white, since the renderer draws only the page content.
                int h = Math.max(1, Math.round(heights[i] * scale));
                Bitmap pageBitmap = Bitmap.createBitmap(outWidth, h, Bitmap.Config.ARGB_8888);
                pageBitmap.eraseColor(Color.WHITE);
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    page.render(pageBitmap, new Rect(0, 0, outWidth, h), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                canvas.drawBitmap(pageBitmap, 0, top, null);
                // Recycled at once, so only one page bitmap is held beside the long image.
                pageBitmap.recycle();
                top += h;
            }
            return out;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
