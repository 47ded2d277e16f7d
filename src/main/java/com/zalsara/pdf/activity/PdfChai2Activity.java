/*
 * Renders the pages of the PDF passed as "info" into bitmaps, shows them in a two-column grid for
 * picking, and turns the picked pages into a new PDF. Work crosses threads through the handler. A
 * worker renders the pages and sends message 1 to build the grid. After naming, a worker saves
 * each picked bitmap as a JPEG, records its path in endPath, and sends message 3 with the name.
 * Message 3 starts another worker that builds the PDF from endPath and sends message 2 to close
 * the loading dialog. Picks are kept in the order they were made, which sets the page order of the
 * output.
 */
package com.zalsara.pdf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.zalsara.pdf.R;
import com.zalsara.pdf.adapter.PdfChaiAdapter;
import com.zalsara.pdf.base.ActivityCollector;
import com.zalsara.pdf.base.BaseActivity;
import com.zalsara.pdf.pdf.PDFFileInfo;
import com.zalsara.pdf.util.LoadingDialog;
import com.zalsara.pdf.util.RenameDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PdfChai2Activity extends BaseActivity {
    RecyclerView rv_xuan;
    TextView tv_confirm;
    PDFFileInfo info;
    LoadingDialog loadingDialog;

    /**
     * Two bitmaps count as the same when their lossless PNG encodings at quality 100 are
     * byte-for-byte equal. Every call encodes both images in full.
     */
    public boolean isTong(Bitmap bm, Bitmap bm2) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        bm2.compress(Bitmap.CompressFormat.PNG, 100, baos2);
        byte[] b2 = baos2.toByteArray();
        if (Arrays.equals(b, b2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * endList and endPosition hold one entry per pick at the same index: the page bitmap and its
     * grid position.
     */
    ArrayList<Bitmap> endList = new ArrayList<>();
    ArrayList<Integer> endPosition = new ArrayList<>();
    /**
     * JPEG paths written by saveImageToGallery, in endList order. The list is cleared before each
     * save, so a second conversion does not reuse old files.
     */
    ArrayList<String> endPath = new ArrayList<>();
    /**
     * Page bitmaps from pdfToBitmap, replaced on every onResume.
     */
    ArrayList<Bitmap> bitmaps;

    /**
     * Built during construction on the main thread, so messages sent from worker threads are
     * handled there. Every message except 3 dismisses the loading dialog. Message 2 does nothing more.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 3) {
                loadingDialog.dismiss();
            }
            if (msg.what == 1) {
                PdfChaiAdapter adapter = new PdfChaiAdapter(PdfChai2Activity.this, bitmaps);
                adapter.setClick(new PdfChaiAdapter.setShowClick() {
                    @Override
                    public void xuanClick(Bitmap bitmap, int position) {
                        endPosition.add(position);
                        endList.add(bitmap);
                    }

                    @Override
                    public void cancelClick(Bitmap bitmap, int position) {
                        // Removes the first entry whose position matches, from both lists at the
                        // same index so they stay aligned. The Integer is unboxed for ==, so
                        // values are compared. Example: picks at positions 4, 1 and 7, then
                        // cancelling 1, leave 4 and 7.
                        for (int i = 0; i < endPosition.size(); i++) {
                            if (endPosition.get(i) == position) {
                                endList.remove(i);
                                endPosition.remove(i);
                                break;
                            }
                        }
                    }
                });
                rv_xuan.setAdapter(adapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(PdfChai2Activity.this, 2);
                rv_xuan.setLayoutManager(gridLayoutManager);
            }
            if (msg.what == 3) {
                // Message 3 carries the name typed in the dialog. The PDF is written on a worker
                // thread.
                String pdfName = msg.obj.toString();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        imgOfPdf(endPath, pdfName);
                    }
                }.start();
            }
        }
    };


    /**
     * PDFs go to <external storage>/pdf/<name>.pdf, overwriting a file of the same name.
     */
    private String pdfUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
    private int MAX_WIDTH = 550;
    private int MAX_HEIGHT = 750;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_chai2);

        info = (PDFFileInfo) getIntent().getSerializableExtra("info");

        initTitle("");
        initRightTitle("", R.mipmap.guan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.finishAll();
            }
        });

        rv_xuan = findViewById(R.id.rv_xuan);

        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog opens only once at least one page is picked.
                if (endList.size() == 0) {
                    ToastUtils.showShort("请至少选择1个文件");
                    return;
                }
                RenameDialog renameDialog = new RenameDialog(PdfChai2Activity.this, "转换为 PDF");
                renameDialog.setClick(name -> {
                    // The loading dialog shown here is closed by message 2, because message 3,
                    // which ends saving, leaves it open.
                    loadingDialog = new LoadingDialog(PdfChai2Activity.this);
                    loadingDialog.show();
                    endPath.clear();
                    // Compressing and writing the JPEGs runs off the main thread. The chain
                    // continues with message 3.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            saveImageToGallery(PdfChai2Activity.this, endList,name);
                        }
                    }.start();
                    renameDialog.dismiss();
                });

                renameDialog.show();
            }
        });
    }

    /**
     * Runs on each return to the screen, including after the converted PDF has been viewed. All
     * picks are cleared and the whole PDF is rendered again, so the grid always starts unselected.
     */
    protected void onResume() {
        super.onResume();
        loadingDialog = new LoadingDialog(PdfChai2Activity.this);
        loadingDialog.show();

        endList.clear();
        endPath.clear();
        endPosition.clear();

        new Thread() {
            @Override
            public void run() {
                super.run();
                // info must carry a filePath. Message 1 is sent even when rendering stops early,
                // so the grid shows whatever pages were rendered.
                bitmaps = pdfToBitmap(new File(info.filePath));
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Writes each picked bitmap as a JPEG into the "dearxy" folder at the external storage root,
     * adds it to the system gallery, and records its path in endPath. The final message 3 carries
     * the chosen PDF name to the handler.
     */
    private void saveImageToGallery(Context context, ArrayList<Bitmap> bmp, String name) {
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(storePath);
        for (int i = 0; i < bmp.size(); i++) {
            if (!appDir.exists()) {
                // mkdir creates just this one level, which is enough because its parent is the
                // storage root.
                appDir.mkdir();
            }
            // File names come from the current time in milliseconds and the pick index.
            String fileName = System.currentTimeMillis() + "_" + i + ".jpg";
            File file = new File(appDir, fileName);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                //通过io流的方式来压缩保存图片
                bmp.get(i).compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //把文件插入到系统图库
            try {
                // insertImage adds a further copy to the gallery. The PDF is built from the file
                // in the folder.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The path is recorded even if writing the JPEG failed above. A missing or broken file
            // then makes imgToPdf fail for the whole PDF.
            endPath.add(storePath+"/"+fileName);
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(new File(appDir.getPath()));
        // Asks the media scanner to index the folder.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        Message message=new Message();
        message.what=3;
        message.obj=name;
        handler.sendMessage(message);
    }

    /**
     * Runs on the worker thread started by message 3. Both success and failure send message 2 so
     * the loading dialog closes. A null from imgToPdf surfaces as a NullPointerException in
     * createNewFile and takes the failure branch.
     */
    public String imgOfPdf(ArrayList<String> imgPaths, String pdfName) {
        File file;
        String pdfPath = pdfUrl + pdfName + ".pdf";
        try {
            creatfiles();
            file=imgToPdf(imgPaths, pdfPath);
            file.createNewFile();

            handler.sendEmptyMessage(2);

            Intent intent = new Intent(this, ImagePdfActivity.class);
            intent.putExtra("path", file.getAbsolutePath());
            startActivity(intent);

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
            ToastUtils.showShort("转换失败，请重试");
        }
        return pdfPath;
    }

    private void creatfiles() {
        File file = new File(pdfUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public File imgToPdf(ArrayList<String> list, String pdfPath) {
        //1.新建document对象
        Document document = new Document(PageSize.A4, 20, 20, 20, 20);//建立一个Document对象

        FileOutputStream fos = null;
        try {
            //2.建立一个书写器(Writer)与document对象关联，并设置书写器的属性
            fos = new FileOutputStream(pdfPath);
            PdfWriter.getInstance(document, fos);

            //3.打开文档
            document.open();
            for (int i = 0; i < list.size(); i++) {
                Image image = Image.getInstance(list.get(i));
                float height = image.getScaledHeight();
                float width = image.getScaledWidth();
                // 空位  防止压缩到顶格
                int percent;
                // Example: a 2000 by 3000 image gives min(750/3000, 550/2000) = 0.25, so 25 minus
                // 3 = 22 percent, or 440 by 660 points.
                if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                    percent = Math.round(Math.min(MAX_HEIGHT / height, MAX_WIDTH / width) * 100);
                    percent = percent - 3;
                } else {
                    percent = 100;
                }
                image.scalePercent(percent);
                image.setAlignment(Image.MIDDLE);

                // 未达A4。写一张图 写一张图片 新起A4
                document.newPage();
                document.add(image);
            }
        } catch (Exception dle) {
            return null;
        } finally {
            // 关闭documentd对象
            document.close();
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        // Returns null when no file exists at the path.
        File file = new File(pdfPath);
        if (!file.exists()) {
            file.deleteOnExit();
            return null;
        } else {
            return file;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the rendered pages when the screen is destroyed.
        bitmaps = null;
    }

    // PDF页转图片
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile) {
        // Renders at most the first 100 pages. openPage throws IllegalArgumentException for an
        // index past the last page, and the catch ends the loop there, so a 12-page PDF yields 12
        // bitmaps. An OutOfMemoryError also stops the loop and keeps the pages already rendered.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer = new PdfRenderer(fd)) {
            for (int pageIndex = 0; pageIndex < 100; pageIndex++) {
                PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
                // The scale is densityDpi / 72 in integer division, so points become pixels in
                // whole steps. At 440 dpi the factor is 6, and a 595 by 842 point page becomes
                // 3570 by 5052 pixels.
                int width = getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
                int height = getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The white fill gives the bitmap a white background, since render draws only the
                // page content onto it.
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                Rect rect = new Rect(0, 0, width, height);
                page.render(bitmap, rect, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                bitmaps.add(bitmap);
                // Each page is closed before the next is opened, because PdfRenderer allows only
                // one open page at a time.
                page.close();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmaps;
    }

}
